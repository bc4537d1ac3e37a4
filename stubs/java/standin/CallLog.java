// Not a stand-in itself: records and prints the calls the SDK stand-ins get, one line per call.
package standin;

import java.util.List;

public class CallLog {

    /** Adds "call arg1 arg2 ..." to calls and prints it after the SDK's name. */
    public static void add(List<String> calls, String sdk, String call, Object... args) {
        StringBuilder line = new StringBuilder(call);
        for (Object arg : args) line.append(' ').append(arg);
        calls.add(line.toString());
        System.out.println(sdk + ": " + line);
    }
}
