/*
 * Keeps one Handler and one Context in static fields shared across the process; setHandler and
 * setContext must run before the matching getters are called.
 */
package com.zalvoza.com.assistant.tools;

import android.content.Context;
import android.os.Handler;

/**
 * 功能:一个静态handler,用来在类之间传递信息
 * 如果全局性的东西，没办法在application 初始化，就可以用static类替代，比如handler
 */
public class StaticHandler
{
	private static Handler handler;
	private static android.content.Context context;

	/**
	 * Throws a checked Exception while no handler is stored, including after setHandler(null);
	 * ContextInstance does the same for the context.
	 */
	public static Handler handlerInstance() throws Exception
	{
		if (handler == null)
			throw new Exception("没有实例化的handler");
		return handler;
	}

    public  static android.content.Context ContextInstance() throws  Exception
    {
        if(context==null)
            throw  new Exception("没有实例化的handler");
        return  context;
    }

	public static void setHandler(Handler _handler)
	{
		handler = _handler;
	}

    public static void setContext(android.content.Context _context)
    {
        context = _context;
    }
}
