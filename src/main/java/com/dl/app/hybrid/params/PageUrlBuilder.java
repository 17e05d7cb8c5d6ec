/*
 * Rewrites a link before a web page loads it. On the app host it adds versionCode, and on every
 * host it drops APP_CFG_OpenURL and APP_CFG_OpenBrowser, while other APP_CFG parameters survive
 * only on the app host. build copies the part before the query, then calls appendVersion, then
 * passes each query and fragment piece to appendParam, which decides by what the builder holds so
 * far. The singleton's builder, query and fragment fields hold one call's work and are overwritten
 * by the next build.
 */
package com.dl.app.hybrid.params;

import android.net.Uri;
import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.config.AppConfig;
import com.dl.app.prefs.SharedPrefs;
import com.utils.common.AppUtil;
import com.utils.common.CodecUtils;
import com.utils.common.StringUtils;

import java.net.URL;

/**
 * URL拼装类
 * 
 *
 */
public class PageUrlBuilder {

	private static PageUrlBuilder instance ;

	/**
	 * 版本参数前缀
	 */
	private String VERSION_PARAM = "versionCode=";

	/**
	 * 构建中的Url
	 */
	private StringBuilder builder;

	/**
	 * 参数
	 */
	private String query;

	/**
	 * 路由
	 */
	private String fragment;

	/**
	 * 所有附加参数
	 */
	private String queryAndFragment ;

	/**
	 * 单例
	 * @return
	 */
	public static PageUrlBuilder getInstance() {
		if (instance == null)
			return instance = new PageUrlBuilder();
		return instance;
	}
	
	/**
	 * 获取链接APP_CFG参数标题
	 * @param url
	 * @return
	 */
	public String getTitle(String url) {

		if (StringUtils.isEmpty(url)) {
			return "";
		}

		// Only the query before any '#' is searched, and Uri.getQueryParameter has already decoded
		// the value once before CodecUtils.decode runs.
		String title = UrlBuilder.parseParams(Uri.parse(url)).get("APP_CFG_Title");
		
		if (StringUtils.isEmpty(title)) {
			return title;
		}

		return CodecUtils.decode(title.trim());
	}

	/**
	 * 构建Url
	 * @param url
	 * @return
	 */
	public String build(String url) {

		if (StringUtils.isEmpty(url)) {
			return "";
		}

		builder = new StringBuilder();
		
		try {
			
			URL urlStr = new URL(url);
			query = TextUtils.isEmpty(urlStr.getQuery()) ? "" : urlStr.getQuery().trim();
			fragment = TextUtils.isEmpty(urlStr.getRef()) ? "" : ("#" + urlStr.getRef()).trim();
			queryAndFragment = (query + fragment).trim();
			if (StringUtils.isEmpty(queryAndFragment)) {
				//都为空
				builder.append(url);
			} else {
				builder.append(url.substring(0, url.indexOf(queryAndFragment)));
			}
			
			//APP版本号
			appendVersion(url, query, builder);
			
			if (StringUtils.isNotEmpty(query)) {
				for (String params : query.split("&")) {
					if (StringUtils.isEmpty(params)) {
						continue;
					}
					appendParam(params, builder);
				}
			}

			if (StringUtils.isNotEmpty(fragment)) {
				builder.append("#");

				String[] paramsTemp;
				if (!isAppHostUrl(url)) {
					if (fragment.contains("?APP_CFG")) {
						// Off the app host, a '?' inside the fragment before APP_CFG becomes a
						// separator, so "#/p?APP_CFG_Title=t" splits into "/p" and
						// "APP_CFG_Title=t", and the result ends in "#/p".
						paramsTemp = fragment.replaceFirst("#", "").replaceFirst("\\?", "&").split("&");
					}
					else {
						paramsTemp = fragment.replaceFirst("#", "").split("&");
					}
				} else {
					paramsTemp = fragment.replaceFirst("#", "").split("&");
				}
				

				for (String params : paramsTemp) {
					if (StringUtils.isEmpty(params)) {
						continue;
					}
					appendParam(params, builder);
				}
			}
			
		} catch (Exception e) {
			// e.g. a market: or app scheme that java.net.URL cannot parse: the link goes out as given
			e.printStackTrace();
			return url;
		}

		return builder.toString().trim();
	}

	/**
	 * 构建URLParam参数
	 * 
	 * @param params
	 * @param builder
	 */
	private void appendParam(String params, StringBuilder builder) {

		if (params.startsWith("APP_CFG_OpenURL")) {
			return;
		}

		if (params.startsWith("APP_CFG_OpenBrowser")) {
			return;
		}

		// The host is tested on the prefix built so far, which already holds it.
		if (!isAppHostUrl(builder.toString().trim()) && params.startsWith("APP_CFG")) {
			return;
		}

		// Joins with '&' unless this is the first piece after '?' or '#'.
		if (!(builder.toString().endsWith("?")) && !(builder.toString().endsWith("#"))) {
			builder.append("&");
		}
		
		builder.append(params);
	}

	/**
	 * 是否为应用域名
	 */
	public boolean isAppHostUrl(String url){

		if (StringUtils.isEmpty(url)) {
			return false;
		}

		if (!url.contains("apphost.example")) {
			return false;
		}

		return true ;
	}

	/**
	 * 动态添加版本号
	 * 版本号追加到当前构建中的Url，参数builder只用于判断结尾
	 */
	public void appendVersion(String url, String query, StringBuilder builder) {
		//应用域名添加版本号
		if(url.contains("apphost.example")) {
			if (StringUtils.isEmpty(query)) {
				this.builder.append("?");
				this.builder.append(VERSION_PARAM);
				this.builder.append(AppUtil.getVersionCode(MainApp.appContext));
				return;
			} else {
				// A versionCode already in the query is kept as given and not added twice.
				if (!query.contains(VERSION_PARAM)) {
					if (!builder.toString().trim().endsWith("?")) {
						this.builder.append("&");
					}
					this.builder.append(VERSION_PARAM);
					this.builder.append(AppUtil.getVersionCode(MainApp.appContext));
				}
			}
		}
	}

	public String buildUrl(String url) {
		return build(url);
	}

	/**
	 * 应用的UA，与标签页网页所用相同
	 */
	public String getUserAgent() {
		return SharedPrefs.getDefault().getString("user_agent");
	}

	/**
	 * 传递通道
	 */
	public String getChannel() {
		return AppConfig.channelName;
	}

}
