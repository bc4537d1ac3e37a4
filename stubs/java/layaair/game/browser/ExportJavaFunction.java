// Stand-in for LayaAir's layaair.game.browser.ExportJavaFunction (the engine): prints what the game's JS would receive.
package layaair.game.browser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExportJavaFunction {

    /** One entry per call: "<JS callback> <value>". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void CallBackToJS(Class<?> cls, String name, Object value) {
        String call = name + " " + value;
        calls.add(call);
        System.out.println("CallBackToJS " + cls.getSimpleName() + "." + call);
    }
}
