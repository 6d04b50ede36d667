/*
 * Registers push aliases with Umeng away from the caller: each addAlias wraps alias and type in a
 * task, hands it to the shared TaskExecutor and calls runNext. The public key and group constants
 * name alias types and user groups; the class itself uses none of them.
 */
package com.raldavan.components.push;

import com.raldavan.config.AppUtils;
import com.raldavan.util.TaskExecutor;
import com.umeng.message.PushAgent;

public class PushAliasManager {

	private static PushAliasManager instance;

	public static final String USER_ID_KEY = "RALDAVAN_USERID";
	public static final String USER_GROUP_KEY = "RALDAVAN_USERGROUP";
	public static final String PLATFORM_KEY = "PLATFORM";
	public static final String APP_VERSION_KEY = "APPVERSION";

	public static final String GROUP_VIP = "VIP";// 尊贵VIP用户
	public static final String GROUP_EXVIP = "EXVIP";// 已过期VIP用户
	public static final String GROUP_REG = "REG";// 正常注册用户
	public static final String GROUP_GUEST = "GUEST"; // 游客用户

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized PushAliasManager getInstance() {
		if (instance == null) {
			instance = new PushAliasManager();
		}
		return instance;
	}

	public void addAlias(String alias, String aliasType) {
		TaskExecutor.getInstance().execute(new AliasTask(alias, aliasType));
		TaskExecutor.getInstance().runNext();
	}

	private class AliasTask implements Runnable {
		String alias;
		String type;

		public AliasTask(final String alias, final String type) {
			this.alias = alias;
			this.type = type;
		}

		@Override
		public void run() {
			// Any exception from the push agent is printed and swallowed, so the caller never
			// learns whether the alias was set.
			try {
				PushAgent.getInstance(AppUtils.appContext).addAlias(alias, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
