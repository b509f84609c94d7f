package misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.sdk.cdkey.CDKeyRedeemer;
import game.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CDKeyRedeemerTest {
    @Test
    public void emptyCodeIsRefusedWithoutRequest() {
        final List<String> got = new ArrayList<>();
        int requests = GameServer.getInstance().requests.size();
        CDKeyRedeemer.Result result = new CDKeyRedeemer.Result() {
            @Override
            public void onResult(String state, String reward, String description) {
                got.add(state + "|" + description);
            }
        };
        CDKeyRedeemer.redeem("", "empty", result);
        CDKeyRedeemer.redeem("   ", "empty", result);
        assertEquals(List.of("-1|empty", "-1|empty"), got);
        assertEquals(requests, GameServer.getInstance().requests.size());
    }
}
