/*
 * Shows a list of ShipinCatDataBean items with banners, loaded through ShipinPresenter in two
 * chained requests. initView attaches the presenter and requests banner data, and setBannerData
 * then asks for the category list. Pull-to-refresh repeats the same chain. The contentLoaded flag
 * keeps the full-screen loading state from appearing after the first load or during a refresh. The
 * presenter is detached in onDestroy.
 */
package com.symevo.symevo.fragment

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.ShipinAdapter
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shipin.ShipinCatDataBean
import com.symevo.symevo.mvp.contract.ShipinContract
import com.symevo.symevo.mvp.presenter.ShipinPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import kotlinx.android.synthetic.main.com_symevo_symevo_fragment_shipin.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ShipinFragment : BaseFragment(), ShipinContract.View {

	private val presenter by lazy { ShipinPresenter() }
	private var adapter: ShipinAdapter? = null
	private val emptyAction by lazy { }
	/**
	 * Becomes true after a list is shown or when a refresh starts, so showLoading then leaves the
	 * current content visible.
	 */
	private var contentLoaded = false

	private var bannerList: ArrayList<BannerBean>? = null
	private var title: String? = null
	private var refreshHeader: MaterialHeader? = null
	private val dateFormat by lazy { SimpleDateFormat("- MMM. dd, 'Brunch' -", Locale.ENGLISH) }

	private var uid: Long = 0
	lateinit var appData: MyApplication
	/**
	 * Only ends the refresh header animation; the status view is switched by showContent or
	 * showError.
	 */
	override fun dismissLoading() {
		if (mRefreshLayout != null) {
			mRefreshLayout!!.finishRefresh()
		}
	}
	override fun getLayoutId(): Int {
		return R.layout.com_symevo_symevo_fragment_shipin
	}
	companion object {
		/**
		 * The title is kept in a field, not in the arguments Bundle, which stays empty.
		 */
		fun newInstance(title: String): ShipinFragment{
			val args = Bundle()
			val fragment = ShipinFragment()
			fragment.arguments = args
			fragment.title = title
			return fragment
		}
	}
	override fun initView() {
		appData = activity!!.application as MyApplication
		// Requires userInfo to be set on the application, or this throws.
		uid = appData.userInfo!!.uid

		presenter.attachView(this)
		// The banner result arrives in setBannerData, which then requests the category list.
		presenter.requestBannerData(6,0,0)

		mRefreshLayout!!.setEnableHeaderTranslationContent(true)
		mRefreshLayout!!.setOnRefreshListener {
			// Set before the request so showLoading does not cover the list while refreshing.
			contentLoaded = true
			presenter.requestBannerData(6,0,0)
		}
		refreshHeader = mRefreshLayout!!.getRefreshHeader() as MaterialHeader?
		refreshHeader?.setShowBezierWave(true)
		mRefreshLayout!!.setPrimaryColorsId(R.color.colorAccent, R.color.colorAccent)
		mRecyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)

				if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {

					val lastVisibleItem = mRecyclerView.getChildCount()
					val itemCount = mRecyclerView.getLayoutManager()!!.getItemCount()

					val firstVisibleItem = (mRecyclerView.getLayoutManager() as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()

				}
			}
		})
		// Until this runs, showLoading returns early because the status view is still null.
		mLayoutStatusView = multipleStatusView
	}
	override fun showError(msg: String, errorCode: Int) {
		showFragmentToast(msg)
		// Network failures get the no-network view; every other code gets the generic error view.
		if (errorCode == ErrorStatus.NETWORK_ERROR) {
			mLayoutStatusView?.showNoNetwork()
		} else {
			mLayoutStatusView?.showError()
		}
	}

	override fun showLoading() {
		if (mLayoutStatusView == null) return
		if (!contentLoaded) {
			contentLoaded = false
			mLayoutStatusView?.showLoading()
		}
	}

	override fun lazyLoad() {
	}


	override fun onDestroy() {
		super.onDestroy()
		// Pairs with attachView in initView.
		presenter.detachView()
	}
	override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
		// Kept here because the adapter is only built once the category list arrives.
		this.bannerList = bannerlist
		presenter.requestShipinCatDataListData()

	}

	override fun setShipinCatDataListData(shipinCatDataList: ArrayList<ShipinCatDataBean>) {
		if(mRecyclerView == null) return
		mLayoutStatusView?.showContent()
		// A new adapter replaces the old one on every load, including each refresh.
		adapter = ShipinAdapter(activity!!,shipinCatDataList)
		adapter!!.setMode(1)
		// bannerList is set by then, because the list request is only made from setBannerData.
		if(adapter != null)adapter!!.updateBanners(bannerList!!)
		mRecyclerView.adapter = adapter
		mRecyclerView.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
		mRecyclerView.itemAnimator = DefaultItemAnimator()
		contentLoaded = true

	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
