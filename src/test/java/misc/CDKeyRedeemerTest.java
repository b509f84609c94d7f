package misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.sdk.cdkey.CDKeyRedeemer;

@RunWith(RobolectricTestRunner.class)
public class CDKeyRedeemerTest {
    @Test
    public void emptyCodeIsRefusedWithoutRequest() {
        final List<String> asked = new ArrayList<>(), got = new ArrayList<>();
        CDKeyRedeemer.server = new CDKeyRedeemer.Server() {
            @Override
            public String redeem(String code) {
                asked.add(code);
                return "{}";
            }
        };
        CDKeyRedeemer.Result result = new CDKeyRedeemer.Result() {
            @Override
            public void onResult(String state, String reward, String description) {
                got.add(state + "|" + description);
            }
        };
        CDKeyRedeemer.redeem("", "empty", result);
        CDKeyRedeemer.redeem("   ", "empty", result);
        assertEquals(List.of("0|empty", "0|empty"), got);
        assertEquals(0, asked.size());
    }
}
