// Stand-in for the ad SDK's monitoring module's URL rule config (com.tencent.ams.a.a.b.g): its rule list.
package com.tencent.ams.a.a.b;

import java.util.List;

public class g {
    public List<b> b;
}
