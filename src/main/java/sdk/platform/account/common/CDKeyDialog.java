package sdk.platform.account.common;

/** Checks of the sign-in inputs. */
public class CDKeyDialog {
    /** A real name is two or more Chinese characters: empty when it passes, else what is wrong. */
    public static String checkRealName(String name) {
        if (name != null && name.matches("[\\u4e00-\\u9fa5·]{2,}")) {
            return "";
        }
        return "real name: two or more Chinese characters";
    }
}
