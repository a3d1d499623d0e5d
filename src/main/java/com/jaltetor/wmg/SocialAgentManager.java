/*
 * Keeps one shared manager of pluggable social agents. On the first init it reads agent class
 * names from configuration documents, loads each class that implements SocialAgent, starts it, and
 * adds it to the agent list once its start callback runs. Login, share, invite and user-info
 * requests find an agent by numeric id through getAgent, and most are posted through UiHandler. A
 * missing agent gives a no-op, false, null, or a null result to the listener. Activity lifecycle
 * calls go to every loaded agent, and a wxAppid value is cached while callbacks wait for it.
 */
package com.jaltetor.wmg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.social.SocialSdk;
import com.social.agent.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import sdk.core.callback.AdManager;
import sdk.core.callback.ApiResponse;
import sdk.core.callback.SocialResult;
import sdk.core.common.app.config.ConfigStore;
import ads.core.AppConfig;
import app.config.loader.AssetCache;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.UiHandler;

public class SocialAgentManager {
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static SocialAgentManager instance = null;
	/**
	 * The initializer block is empty, so the list starts empty. It is static, so it is shared by
	 * all instances, and loadConfig clears it and refills it with one class name per configuration
	 * document.
	 */
	private static final List<String> agentConfigs = new ArrayList<String>() {
		{
		}
	};

	/**
	 * Agents are added from each agent's start callback, not when they are instantiated. An agent
	 * whose start never calls back stays out of lookups and lifecycle forwarding.
	 */
	private List<SocialAgent> agents = new ArrayList();
	/**
	 * Set inside init's lock before loading begins, so loading happens at most once per manager.
	 */
	private boolean inited = false;
	/**
	 * Holds 0 until init runs. init then sets it to 1, or to 2, 3 or 4 when the login-type element
	 * matches.
	 */
	private int defaultAgentId = 0;
	/**
	 * Volatile so that registerWxConfigCallback, which reads it without a lock, sees the value
	 * written by setWxAppid.
	 */
	private volatile String wxAppid ;
	/**
	 * Created lazily by registerWxConfigCallback. Callbacks wait here only while wxAppid is empty.
	 */
	private CopyOnWriteArrayList<ApiResponse> wxConfigCallbacks;


	public static SocialAgentManager getInstance() {
		if (instance == null) {
			instance = new SocialAgentManager();
		}

		return instance;
	}

	// Gives the agent start callback access to the loaded agents.
	public static List getAgents(SocialAgentManager manager) {
		return manager.agents;
	}

	/**
	 * Delivers the current wxAppid to each queued callback and empties the queue. With no queue,
	 * or an empty one, it only logs a warning.
	 */
	private void flushWxConfigCallbacks(){
		synchronized (SocialAgentManager.class) {
			if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
				Logger2.warn(StringDecoder2.decode(new byte[]{},113), StringDecoder.decode(new byte[]{},53));
				return;
			}
			// A CopyOnWriteArrayList iterator walks a snapshot, so removing each entry right after
			// calling it does not disturb the loop.
			for (ApiResponse ac : wxConfigCallbacks) {
				ac.accept(wxAppid);
				wxConfigCallbacks.remove(ac);
			}
		}
	}
	
	/**
	 * Reads a path from ConfigStore and loads every text document under it through AssetCache. It
	 * parses each document as XML and keeps the text of the first element with the configured tag
	 * name. A null context returns before the clear, so earlier entries remain.
	 */
	private void loadConfig(Context context) {
		String tag = StringDecoder2.decode(new byte[]{},149);
		String msg = StringDecoder.decode(new byte[]{},80);
		Logger2.log(tag, msg);
		if (context == null) {
			return;
		}
		agentConfigs.clear();
		try {
			String configPath = ConfigStore.getInstance()
					.getString(StringDecoder.decode(new byte[]{},217));
			Logger2.log(StringDecoder2.decode(new byte[]{},138), StringDecoder2.decode(new byte[]{},106)+configPath);

			List<String> list = AssetCache.loadAll(context, configPath);
			Logger2.log(StringDecoder2.decode(new byte[]{},94), StringDecoder.decode(new byte[]{},135)+list);
			// A null or empty list leaves agentConfigs empty, so init loads no agents.
			if (list == null || list.size() == 0) {
				String tag1 = StringDecoder2.decode(new byte[]{},252);
				String msg1 = StringDecoder.decode(new byte[]{},52);
				Logger2.log(tag1, msg1);
				return;
			}
			Element element = null;
			// A document without the tag adds nothing. The checked parse exceptions are caught
			// outside this loop, so one failing document stops the later ones, while entries
			// already added stay.
			for (String cfg : list) {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(cfg.getBytes()));
				Element root = doc.getDocumentElement();
				if (root != null) {
					Logger2.log(StringDecoder2.decode(new byte[]{},145), StringDecoder2.decode(new byte[]{},68));
					NodeList list2 = root.getElementsByTagName(StringDecoder.decode(new byte[]{},236));
					element = (Element) list2.item(0);
					if (element != null) {
						agentConfigs.add(element.getTextContent());
						
						Logger2.log(StringDecoder.decode(new byte[]{},49), StringDecoder.decode(new byte[]{},2)+element.getTextContent());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// Unchecked failures are logged and rethrown. They leave init with inited already
			// true, so init will not try loading again.
			String tag1 = StringDecoder2.decode(new byte[]{},168);
			String msg1 = StringDecoder2.decode(new byte[]{},8);
			Logger2.log(tag1, msg1);
			throw e;
		}
		// Reached after success or after a caught checked exception, but not after the early
		// returns.
		String tag1 = StringDecoder.decode(new byte[]{},7);
		String msg1 = StringDecoder2.decode(new byte[]{},222);
		Logger2.log(tag1, msg1);
	}

	/**
	 * Loads the named class with this class's loader and creates it through its no-argument
	 * constructor if it is a SocialAgent. It then starts it with the application context. Other
	 * classes are ignored, and any exception is swallowed, so one bad entry does not stop init
	 * from loading the rest.
	 */
	private void loadAgent(final String finalClz) {

		Logger2.log(StringDecoder2.decode(new byte[]{},168), StringDecoder.decode(new byte[]{},135)+finalClz);
		if (finalClz == null) {
			return;
		}
		final Class clz = SocialAgent.class;
		ClassLoader classLoader2 = this.getClass().getClassLoader();
		try {
			Class<?> clz2 = classLoader2.loadClass(finalClz);
			if (clz.isAssignableFrom(clz2)) {
				final SocialAgent social =  (SocialAgent) clz2
						.newInstance();
				Logger2.log(StringDecoder.decode(new byte[]{},157), StringDecoder.decode(new byte[]{},220));
				social.start(AppConfig.getInstance().getContext(), new Runnable() {
					public void run() {
						Logger2.log(StringDecoder.decode(new byte[]{},157), StringDecoder2.decode(new byte[]{},113)+finalClz);
						// The agent joins the list only when start runs this callback, which can
						// happen after init returns. Until then getAgent returns null for its id.
						getAgents(SocialAgentManager.this).add(social);
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on UiHandler. The presence check and the id lookup use separately decoded keys.
	 * Integer.parseInt throws if the id value is missing or not numeric. The invite result is
	 * ignored.
	 */
	public void invite(final HashMap<String, String> params) {
		UiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (params == null || params.get(StringDecoder2.decode(new byte[]{},21)) == null) {
					return;
				}
				int agentId = Integer.parseInt((String) params.get(StringDecoder.decode(new byte[]{},214)));

				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					social.inviteWith(params, new AdManager() {

						@Override
						public void onResult(SocialResult data) {
						}
					});
				}
			}
		});
	}

	/**
	 * Runs synchronously, with the same key check and id parsing as invite. It returns FALSE when
	 * the key is absent or no agent has that id.
	 */
	public Boolean inviteEnable(final HashMap<String, String> params) {
		if (params == null || params.get(StringDecoder2.decode(new byte[]{},38)) == null) {
			return Boolean.FALSE;
		}
		int agentId = Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{},43)));

		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			return social.isInviteEnabled();
		}

		return Boolean.FALSE;
	}

	/**
	 * Always uses agent id 1. When that agent is missing, the listener receives null, so the
	 * listener must not be null.
	 */
	public void openWxCustomer(final String appid, final String path, final AdManager listener) {
		UiHandler.post(new Runnable() {
			public void run() {
				SocialAgent social = SocialAgentManager.getInstance()
						.getAgent(1);
				if (social != null) {
					social.openCustomer(appid, path, listener);
				} else {
					listener.onResult(null);
				}
			}
		});
	}

	public boolean isSupportSocialAgent(int agentId) {
		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			return social.isSupportSocialAgent();
		}

		return false;
	}

	public void launchMiniProgram(int agentId, String miniId, String path) {
		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			social.launchMiniProgram(miniId, path);
		}
	}
	
	/**
	 * Only socialType 3 does anything. getPackageInfo throws when the package is not installed,
	 * which sends control to the catch and opens the web page instead. Any other exception on the
	 * first path also falls back to the web intent.
	 */
	public void launchPage(int socialType, String wxScheme, String webpage) {
		 if (socialType == 3) {
			
			try {
				AppConfig.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{},229), 0);
				
				Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{},233)+wxScheme);
				Intent intent = new Intent(StringDecoder2.decode(new byte[]{},90), uri);
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
				// an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppConfig.getInstance().getContext().startActivity(intent);
			} catch(Exception e) {
				Uri webUri = Uri.parse(StringDecoder.decode(new byte[]{},77)+webpage);
				Intent webIntent = new Intent(StringDecoder2.decode(new byte[]{},5), webUri);
				webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppConfig.getInstance().getContext().startActivity(webIntent);
			}
		 }
	}

	/**
	 * A delay of 0 asks for the update at once. Any other value goes to updateUserInfoDelayed.
	 * Both forward the agent id and the result map to SocialSdk.
	 */
	public void updateUserInfo(final int agentId, final int delay) {
		UiHandler.post(new Runnable() {
			public void run() {
				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					if (delay == 0) {
						social.updateUserInfo(new AdManager() {

							@Override
							public void onResult(SocialResult data) {
								SocialSdk.ykGqxBJDmq(agentId, data.reply(new HashMap()));
							}
						});
					} else {
						social.updateUserInfoDelayed(new AdManager() {

							@Override
							public void onResult(SocialResult data) {
								SocialSdk.ykGqxBJDmq(agentId, data.reply(new HashMap()));
							}
						}, delay);

					}
				}
			}
		});
	}

	/**
	 * Key check and id parsing work as in invite. The result's cancel value goes to SocialSdk only
	 * when a result arrives.
	 */
	public void share(final HashMap<String, String> params) {

		UiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (params == null || params.get(StringDecoder2.decode(new byte[]{},73)) == null) {
					return;
				}
				int agentId = Integer.parseInt((String) params.get(StringDecoder2.decode(new byte[]{},117)));

				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					social.shareWith(params, new AdManager() {

						@Override
						public void onResult(SocialResult data) {
							if (data != null) {
								SocialSdk.sFEpxB(data.cancel());
							}
						}
					});
				}
			}
		});
	}

	/**
	 * When the agent is missing, the listener receives null.
	 */
	public void updateUserInfo(final int agentId, final AdManager listener) {
		UiHandler.post(new Runnable() {

			@Override
			public void run() {
				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					social.updateUserInfo(listener);
				} else {
					listener.onResult(null);
				}
			}
		});
	}

	/**
	 * init runs first, so the first onCreate triggers loading. Agents whose start callback has not
	 * yet run miss this onCreate.
	 */
	public void activityOnCreate(final Activity activity) {
		init();
		for (SocialAgent g : agents) {
			g.onCreate(activity);
		}

	}

	/**
	 * Like the other lifecycle methods, this forwards to each loaded agent in the order they were
	 * added.
	 */
	public void activityOnStop(Activity activity) {
		for (SocialAgent g : agents) {
			g.onStop(activity);
		}
	}

	public void activityOnRestart(Activity activity) {
		for (SocialAgent g : agents) {
			g.onRestart(activity);
		}
	}

	public void activityOnResume(Activity activity) {
		for (SocialAgent g : agents) {
			g.onResume(activity);
		}
	}

	public void activityOnNewIntent(Activity activity, Intent intent) {
		for (SocialAgent g : agents) {
			g.onNewIntent(activity, intent);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (SocialAgent g : agents) {
			g.onDestroy(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (SocialAgent g : agents) {
			g.onPause(activity);
		}
	}

	/**
	 * Before init this looks up id 0. After init it looks up 1 to 4.
	 */
	public SocialAgent getDefaultAgent() {
		return getAgent(this.defaultAgentId);
	}

	/**
	 * A linear scan that returns the first agent with the id. With duplicate ids the earliest
	 * added agent wins, and it returns null when none matches.
	 */
	public SocialAgent getAgent(int agentId) {
		for (SocialAgent g : agents) {
			if (g.getId() == agentId) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Synchronized methods are reentrant, so a nested call from the same thread would enter again.
	 * Setting inited first makes that call skip loading.
	 */
	public void init() {
		synchronized (this) {
			if (!inited) {
				inited = true;
				loadConfig(AppConfig.getInstance().getContext());
				
				for (String item : agentConfigs) {
					loadAgent(item);
				}

				// 1 stays the default when the asset is missing or unparseable, lacks the element,
				// or its text matches no branch.
				this.defaultAgentId = 1;
				
				// Any failure while opening or parsing the asset is swallowed, leaving
				// defaultAgentId at 1.
				try {
					InputStream in = AppConfig.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{},44));
					Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
					Element root = doc.getDocumentElement();

					if (root != null) {
						NodeList list = root.getElementsByTagName(StringDecoder2.decode(new byte[]{},109));
						Element element2 = (Element) list.item(0);
						if (element2 != null) {
							String loginType = element2.getTextContent();
							// The match ignores case and the first matching branch wins. For
							// example, text equal to the fourth string sets the id to 4.
							if (loginType.equalsIgnoreCase(StringDecoder2.decode(new byte[]{},154))) {
								this.defaultAgentId = 1;
							} else if (loginType.equalsIgnoreCase(StringDecoder.decode(new byte[]{},191))) {
								this.defaultAgentId = 2;
							} else if (loginType.equalsIgnoreCase(StringDecoder.decode(new byte[]{},8))) {
								this.defaultAgentId = 3;
							} else if (loginType.equalsIgnoreCase(StringDecoder.decode(new byte[]{},145))) {
								this.defaultAgentId = 4;
							}
						}
					}
				} catch (Exception e) {
					
				}
			}
		}
	}

	/**
	 * When the agent is missing, the listener receives null.
	 */
	public void login(final int agentId, final AdManager listener) {
		UiHandler.post(new Runnable() {

			@Override
			public void run() {
				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					social.login(listener);
				} else {
					listener.onResult(null);
				}
			}
		});

	}

	public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
		for (SocialAgent g : agents) {
			g.onSaveInstanceState(activity, outState);
		}
	}

	public void activityonStart(Activity activity) {
		for (SocialAgent g : agents) {
			g.onStart(activity);
		}
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (SocialAgent g : agents) {
			g.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
		for (SocialAgent g : agents) {
			g.onConfigurationChanged(activity, newConfig);
		}
	}

	public void openApplication(final int agentId) {
		UiHandler.post(new Runnable() {

			@Override
			public void run() {
				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					social.openApplication();
				}
			}
		});
	}

	/**
	 * The login result map is forwarded to SocialSdk with the agent id, not returned to the
	 * caller.
	 */
	public void login(final int agentId) {
		UiHandler.post(new Runnable() {

			@Override
			public void run() {
				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					social.login(new AdManager() {

						@Override
						public void onResult(SocialResult data) {
							SocialSdk.GQUEKxzstkfecuw(agentId, data.reply(new HashMap()));
						}
					});
				}
			}
		});
	}

	/**
	 * Like login(agentId) but passes loginType through to the agent's loginWithType.
	 */
	public void login(final int agentId, final int loginType) {
		UiHandler.post(new Runnable() {

			@Override
			public void run() {
				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					social.loginWithType(loginType, new AdManager() {

						@Override
						public void onResult(SocialResult data) {
							SocialSdk.GQUEKxzstkfecuw(agentId, data.reply(new HashMap()));
						}
					});
				}
			}
		});
	}

	public void logout(final int agentId) {
		UiHandler.post(new Runnable() {

			@Override
			public void run() {

				SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
				if (social != null) {
					social.logout();
				}
			}
		});
	}

	/**
	 * Returns false when no agent has that id, whatever the agent's own state.
	 */
	public boolean isInited(int agentId) {
		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			return social.isInited();
		}
		return false;
	}

	public boolean isLogined(int agentId) {
		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			return social.isLogined();
		}
		return false;
	}

	public void setUserInfo(int agentId, HashMap<String, String> userInfo) {
		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			social.setUserInfo(userInfo);
		}
	}

	/**
	 * Returns null when the agent is missing or fetchUserInfo returns null. Otherwise it returns
	 * the map filled by reply.
	 */
	public HashMap<String, String> getUserInfo(int agentId) {
		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			SocialResult data = social.fetchUserInfo();
			if (data != null) {
				return data.reply(new HashMap());
			}
		}
		return null;
	}

	public HashMap<String, String> getLoginResult(int agentId) {
		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			SocialResult data = social.fetchLoginResult();
			if (data != null) {
				return data.reply(new HashMap());
			}
		}
		return null;
	}

	/**
	 * Runs synchronously rather than through UiHandler. The request result map is forwarded to
	 * SocialSdk.
	 */
	public void askPeopleForSomething(int requestCode, String[] ids, String description, String title,
			final int agentId) {
		SocialAgent social = SocialAgentManager.getInstance().getAgent(agentId);
		if (social != null) {
			social.request(requestCode, ids, description, title, new AdManager() {

				@Override
				public void onResult(SocialResult data) {
					
					SocialSdk.cRJKIeAHplurH(data.reply(new HashMap<String, String>()));
				}
			});
		}
	}
	/**
	 * The queue is created even for a null callback. A non-empty wxAppid is delivered at once on
	 * the caller's thread. Otherwise the callback waits for setWxAppid. TextUtils.isEmpty treats
	 * null and "" alike.
	 */
	public void registerWxConfigCallback(ApiResponse callback) {
		if (wxConfigCallbacks == null) {
			wxConfigCallbacks = new CopyOnWriteArrayList<ApiResponse>();
		}
		if (callback == null) {
			return;
		}
		if (!TextUtils.isEmpty(wxAppid)) {
			callback.accept(wxAppid);
		}else{
			wxConfigCallbacks.add(callback);
		}

	}
	
	/**
	 * The flush passes on whatever value was set, null or empty included, to every queued
	 * callback.
	 */
	public void setWxAppid(String appId) {
		this.wxAppid = appId;
		this.flushWxConfigCallbacks();
	}
}
