// Stand-in for the ad SDK's monitoring module's URL rule (com.tencent.ams.a.a.b.b): the fields the URL builder reads.
package com.tencent.ams.a.a.b;

import java.util.List;

public class b {
    public String a;
    public Key b;
    public Sign c;
    public Params e;
    public String f;
    public String g;
    public String i;

    public static class Key {
        public String a;
    }

    public static class Sign {
        public String b;
    }

    public static class Params {
        public List<a_2> a;
    }
}
