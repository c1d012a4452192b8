package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x Lua bridge. There are no Lua scripts here: what Lua would receive is
 * printed, one line each.
 */
public class Cocos2dxLuaJavaBridge {
	/**
	 * Returns 0 without running any Lua, where the Cocos2d-x bridge makes a native call into the
	 * Lua state.
	 */
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		System.out.println("Lua function " + luaFunctionId + " <- " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		System.out.println("Lua function " + luaFunctionId + " released");
		return 0;
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		System.out.println("Lua " + luaFunctionName + " <- " + value);
		return 0;
	}
}
