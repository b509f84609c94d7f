// Stand-in for the ad SDK's native dispatcher yaq.gdtadv (its library is not in the tree): runs nothing, gives empty results.
package yaq;

public final class gdtadv {
    public static Object getobjresult(int id, int kind, Object... args) {
        return null;
    }

    public static int getIresult(int id, int kind, Object... args) {
        return 0;
    }

    public static boolean getZresult(int id, int kind, Object... args) {
        return false;
    }

    public static void getVresult(int id, int kind, Object... args) {
    }
}
