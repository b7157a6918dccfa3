/*
 * Hosts a Weex page inside the Ariver render framework. The constructor takes the URL from the
 * create parameters and builds a WeexRenderBridge for the node. init must then build the full-size
 * FrameLayout container before load. load either renders that URL into a fresh Weex instance or,
 * when its parameters are null, shows the splash error view. The instance is bound to this render
 * through WeexRenderHelper so that its VelreRiaBridgeAdapter can reach the Page, and onDestroy
 * unbinds and destroys it. Scroll tracking, the page id and the lifecycle hooks are left empty.
 */
package app.weex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.merchant.app.common.core.util.image.ImageUtil;
import app.render2.WeexRenderHelper;
import app.render3.AbstractGarberoRender;
import app.util3.CommonUtils2;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

public class WeexRender extends AbstractGarberoRender {
	/**
	 * Created by init and reused afterwards; each renderUrl call replaces its children.
	 */
	public ViewGroup container;
	/**
	 * Null when the node given to the constructor is not a Page, in which case load renders
	 * nothing.
	 */
	public Page page;
	public RenderBridge renderBridge;
	/**
	 * Replaced on every renderUrl call, then unbound and destroyed in onDestroy.
	 */
	public AliWXSDKInstance weexInstance;
	/**
	 * Taken from CreateParams.createUrl; stays null when the constructor gets no start data.
	 */
	public String url;

	public WeexRender(RVEngine engine, Activity activity, DataNode page, CreateParams startData) {
		super(engine, activity, page, startData);
		this.renderBridge = new WeexRenderBridge(page);
		if (page instanceof Page) {
			this.page = (Page) page;
		}
		if (startData != null) {
			url = startData.createUrl;
		}
	}

	@Override
	public RenderBridge getRenderBridge() {
		return renderBridge;
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void init() {
		container = new FrameLayout(getActivity());
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

	}

	@Override
	public void load(LoadParams loadParams) {
		// super.load runs even for null params, before the null check.
		super.load(loadParams);
		if (loadParams == null) {
			RVLogger.e("WeexRender load params is null, show error view!");
			showErrorView2("WEEX_LOAD_PARAMS_NULL", "WEEX加载参数为空");
			return;
		}
		if (page != null) {
			// Renders the URL captured at construction, not anything taken from loadParams.
			renderUrl(url);
		}
	}

	public final void renderUrl(String url) {
		RenderContainer renderContainer = new RenderContainer(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		renderContainer.setLayoutParams(params);
		// Clearing first keeps exactly one RenderContainer inside the container.
		container.removeAllViews();
		container.addView(renderContainer);
		// Instance name is "VelreRia_" plus the render id, e.g. "VelreRia_12".
		weexInstance = new AliWXSDKInstance(getActivity(), "VelreRia_" + getRenderId());
		// Each instance gets its own adapter, which resolves this render through the binding made
		// below.
		weexInstance.setMegBridgeAdapter(new VelreRiaBridgeAdapter());
		weexInstance.setRenderContainer(renderContainer);
		weexInstance.setUseSandBox(true);
		weexInstance.setTrackComponent(true);
		weexInstance.setBundleUrl(url);
		HashMap<String, Object> weexOptions = new HashMap<>();
		// The bundle URL is set on the instance and is also passed in the render options.
		weexOptions.put("bundleUrl", url);
		// 绑定 Weex 实例与当前 Render
		WeexRenderHelper.setRender(weexInstance, this);
		// The binding is made before renderByUrl, so bridge calls issued while rendering can
		// already find this render.
		weexInstance.renderByUrl("VelreRia", url, weexOptions, null, WXRenderStrategy.APPEND_ASYNC);
	}

	/**
	 * Returns true whether or not a splash view was found. Without an App, AppContext or
	 * SplashView it only logs.
	 */
	public final boolean showErrorView2(String errCode, String errMsg) {
		Page page = (Page) getPage();
		if (page != null) {
			App app = page.getApp();
			if (app != null) {
				AppContext appContext = app.getAppContext();
				if (appContext != null) {
					SplashView splashView = appContext.getSplashView();
					if (splashView != null) {
						splashView.showError(errCode, errMsg, null);
						return true;
					}
				}
			}
		}
		RVLogger.e("WeexRender show error view failed!");
		return true;
	}

	@Nullable
	@Override
	public Bitmap getCapture(int type) {
		// Only type 0 produces a capture; every other type returns null.
		if (type == 0) {
			// NOTE: 可能会获取不到，是有问题的，不返回
			View textureView = CommonUtils2.findChildView(container, TextureView.class);
			// If a TextureView or a SurfaceView is found under the container, null is returned
			// instead of a bitmap drawn from the view tree.
			if (textureView != null) {
				RVLogger.e("WeexRender", "can't get TextureView Bitmap");
				return null;
			}

			View surfaceView = CommonUtils2.findChildView(container, SurfaceView.class);
			if (surfaceView != null) {
				RVLogger.e("WeexRender", "can't get SurfaceView Bitmap");
				return null;
			}

			return ImageUtil.viewToBitmap(container);
		}
		return null;
	}

	@Override
	public void setScrollChangedCallback(ScrollChangedCallback callback) {

	}

	@Override
	public int getPageId() {
		// Fixed at 0, so this render reports no page id; getScrollY likewise always reports 0.
		return 0;
	}

	@Override
	public int getScrollY() {
		return 0;
	}

	public void onStart() {

	}

	public void onPause() {

	}

	public void onResume() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy() {
		// The binding is removed before the instance is destroyed. This also runs when renderUrl
		// never ran and weexInstance is still null.
		WeexRenderHelper.removeRender(weexInstance);
		if (weexInstance != null) {
			weexInstance.destroy();
		}
	}
}
