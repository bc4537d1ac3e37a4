/*
 * Loads a channel proxy class by reflection, builds it with the channel id, and then calls its
 * methods by name. obtainProxy must succeed first: until then proxyClass is null, so invokeVoid
 * does nothing and invokeForResult returns null. Every failure prints a stack trace instead of
 * throwing.
 */
package cn.elrero.gamesdk.base.impl

object ChannelProxyInvoker {

    private var proxyClass: Class<*>? = null
    private var proxyInstance: Any? = null

    /**
     * After the first successful build, later calls return the cached instance and ignore
     * channelId; if that build fails, the next call tries again.
     */
    fun obtainProxy(channelId: String): Any? {
        if (proxyInstance != null) return proxyInstance
        return try {
            proxyClass = Class.forName("cn.elrero.gamesdk.impl.ChannelSdkProxy")
            proxyInstance = proxyClass?.getDeclaredConstructor(String::class.java)?.newInstance(channelId)
            proxyInstance
        } catch (e: Exception) {
            e.printStackTrace()
            proxyInstance
        }
    }

    fun invokeVoid(methodName: String, parameterTypes: Array<Class<*>>, args: Array<Any>) {
        try {
            proxyClass?.getMethod(methodName, *parameterTypes)?.invoke(proxyInstance, *args)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun invokeForResult(methodName: String, parameterTypes: Array<Class<*>>, args: Array<Any>): Any? {
        return try {
            proxyClass?.getMethod(methodName, *parameterTypes)?.invoke(proxyInstance, *args)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
