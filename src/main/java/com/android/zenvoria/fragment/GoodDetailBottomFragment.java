/*
 * Shows a product's HTML description in a vertically dragged WebView and later swaps image URLs in
 * that HTML for locally downloaded files. setContent wraps the raw HTML in a responsive page and
 * loads it, keeping the unwrapped text in content. downloadImages starts an ImageDownloadTask on a
 * thread pool, and each finished download posts a delayed replaceContent on the WebView, which
 * edits content and reloads the page. Starting a new task or destroying the fragment cancels the
 * previous task, which stops before its next download and skips its pending replacements.
 */
package com.android.zenvoria.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.utils.WebViewUtils;
import com.android.zenvoria.verticalDragLayout.VerticalCustomWebView;
import com.bratevel.image.ImageLoader;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.ThreadPoolUtils;

import java.util.List;

/**
 * 商品详情底部，WebView显示html详情
 *
 */
public class GoodDetailBottomFragment extends BaseNetFragment {

	private VerticalCustomWebView webView;
	/**
	 * Unwrapped HTML last passed to setContent, never null after that call; replaceContent edits
	 * this copy, so the wrapper is added only once per load.
	 */
	private String content;
	/**
	 * The current download task, or null; startImageTask replaces it and cancelImageTask cancels
	 * and clears it.
	 */
	private ImageDownloadTask imageTask;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_good_detail_bottom, container, false);
	}

	@Override
	public String getBaseUrl() {
		return null;
	}

	@Override
	public String getApiPath() {
		return null;
	}

	@Override
	public void onNetResult(boolean isSucc, String ret) {
	}

	@Override
	public void initView2() {
		webView = (VerticalCustomWebView) findView(R.id.fg_good_detail_bottom_wv);
		WebViewUtils.setupWebView(webView);
		webView.setWebViewClient(new WebViewUtils.CustomWebViewClient());
	}

	@Override
	public void initData() {
	}


	@Override
	public void onPause() {
		super.onPause();
		// Lifecycle calls reach the WebView only once initView2 has created it.
		if (webView != null)
			webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null)
			webView.onResume();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is paused, emptied and destroyed, then the download task is cancelled so its
		// queued callbacks no longer replace content.
		if (webView != null) {
			webView.onPause();
			webView.removeAllViews();
			webView.destroy();
		}

		cancelImageTask();
	}

	/**
	 * 设置html
	 *
	 * @param htmlText
	 */
	public void setContent(final String htmlText) {
		//为null时，使用""
		String realText = TextUtils.isEmpty(htmlText) ? "" : htmlText;
		content = realText;
		try {
			// Resumes the fragment, and the WebView with it, before loading; if webView is still
			// null the call throws and the exception is only printed.
			onResume();
			webView.loadData(wrapHtml(realText), "text/html;charset=utf-8", "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置响应式布局
	 *
	 * @param html
	 * @return
	 */
	private String wrapHtml(String html) {
		// The viewport meta fits the page to the device width and blocks zooming; the img rules
		// cap images at 100% of the width with auto height, so wide images shrink instead of
		// scrolling sideways.
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>" +
				"html{padding:15px;} " +
				"body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} " +
				"p{padding:0px;margin:0px;font-size:13px;line-height:1.3;} " +
				"img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style></head><body>" +
				html
				+ "</body></html>";
	}


	/**
	 * 替换正文中图片url，替换为本地缓存文件路径
	 *
	 * @param key   原正文key
	 * @param value 本地图片路径
	 */
	public void replaceContent(String key, String value) {
		// Does nothing before content is set or while it is empty; otherwise every occurrence of
		// key is replaced and the whole page is reloaded through setContent.
		if (!TextUtils.isEmpty(content)) {
			content = content.replace(key, value);
			setContent(content);
		}
	}


	/**
	 * 开始下载图片
	 *
	 * @param imgUrlList 图片列表
	 */
	public void downloadImages(List<String> imgUrlList) {
		if (CollectionUtils.isNotEmpty(imgUrlList)) {
			startImageTask(imgUrlList);
		}
	}

	/**
	 * 开始下载图片
	 *
	 * @param imgUrlList 图片列表
	 */
	private void startImageTask(List<String> imgUrlList) {
		// Cancel first so an older task cannot post replacements for an earlier list.
		cancelImageTask();
		imageTask = new ImageDownloadTask(imgUrlList);
		ThreadPoolUtils.execute(imageTask);
	}

	/**
	 * 关闭下载任务
	 */
	private void cancelImageTask() {
		if (imageTask != null)
			imageTask.cancel();
		imageTask = null;
	}

	/**
	 * 图片下载任务
	 */
	private class ImageDownloadTask implements Runnable {
		private List<String> urls;
		/**
		 * Set by cancel and read both by the worker loop and by each posted callback.
		 */
		private boolean cancelled = false;

		public ImageDownloadTask(List<String> urls) {
			this.urls = urls;
		}

		@Override
		public void run() {
			for (final String url : urls) {
				if (cancelled)
					break;
				final long start = System.currentTimeMillis();
				// Blocking download on the pool thread; an empty result means the download failed
				// and that URL is skipped.
				final String realPath = ImageLoader.downloadFile(getContext(), url);
				// The text searched for in content is the URL with ApiUrls.baseUrl removed.
				final String relativeUrl = url.replace(ApiUrls.baseUrl, "");
				if (!TextUtils.isEmpty(realPath)) {
					// If the download took 2500 ms or less the replacement waits 2500 ms,
					// otherwise it waits the elapsed time minus 2500; for example 1000 ms gives
					// 2500 and 4000 ms gives 1500.
					long delay = System.currentTimeMillis() - start - 2500;
					if (delay <= 0) {
						delay = 2500;
					}
					Log.d("msg", "down...." + realPath + "===>" + relativeUrl + "====>" + delay);
					// postDelayed runs the replacement on the WebView's UI thread, and the
					// cancelled check there drops callbacks queued before cancel.
					webView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!cancelled)
								replaceContent(relativeUrl, realPath);
						}
					}, delay);
				}
			}
		}

		public void cancel() {
			cancelled = true;
			Thread.interrupted();
		}
	}

}
