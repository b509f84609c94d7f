// Stand-in for the ad SDK's monitoring module's URL rule parameter (com.tencent.ams.a.a.b.a_2): name, key and whether it is used.
package com.tencent.ams.a.a.b;

public class a_2 {
    public String a;
    public String b;
    public boolean d;
}
