/*
 * Pairs an integer code with the varargs array passed at construction; getArgs returns that same
 * array.
 */
package ads.bridge;

public class CodedMessage {
    public int code;
    public Object[] args;

    public CodedMessage(int code, Object... transformArgs) {
        this.code = code;
        this.args = transformArgs;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }

}
