/*
 * Lets the user pick up to seven favourite services from a four-column grid and saves the choice.
 * The bean read from the intent holds the chosen list (usersLink) and the remaining options. The
 * grid shows them joined, chosen ones first, and each tap moves an item between the two lists.
 * After each tap the displayed list, the boundary index and the id-to-order map are rebuilt.
 * Confirming sends that map through the view model, and on success the page posts an event and
 * returns the list and the chosen count to its caller. initView relies on initParameters having
 * already read the bean.
 */
package com.norsarex.exinearn.ui.main.service

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.CommonServiceBean
import com.norsarex.exinearn.source.event.CommonServiceEvent
import kotlinx.android.synthetic.main.activity_common_service_edit.*

/**
 * @Description 常用服务编辑页面
 */
class ServiceEditActivity : QuickActivity<ServiceEditViewModel>() {

    private var commonServiceBean:CommonServiceBean?=null //常用服务数据
    private var list=ArrayList<CommonServiceBean.LinkBean>()//列表数据
    // Set on every tap, even one that only shows the seven-item limit message.
    private var hasEdit=false  //是否修改了常用服务
    // Keys are service ids and values are their 0-based order among the chosen services;
    // putPositions rebuilds it after every change.
    private var positionsById=HashMap<Int,Int>()  //修改后的数据

    /**
     * 接收传递过来的列表数据
     */
    override fun initParameters() {
        // If the extra is absent the bean stays null, the grid gets no adapter, and confirming
        // simply closes the page.
        if(intent.getSerializableExtra(CommonServiceBean::class.java.simpleName)!=null){
            commonServiceBean =  intent.getSerializableExtra(CommonServiceBean::class.java.simpleName) as CommonServiceBean
        }
    }

    /**
     * 数据观察
     */
    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.editSuccess.observe(this, Observer {
            EventBusUtil.post(CommonServiceEvent()) //通知常用服务已更新
            val intent = Intent()
            intent.putExtra(CommonServiceBean.LinkBean::class.java.simpleName,list)
            // usersLink is changed in place by the taps, so this is the final chosen count; the
            // bean is non-null here because the request is only sent when it exists.
            intent.putExtra("length",commonServiceBean!!.usersLink.size)
            setResult(Activity.RESULT_OK,intent)
            finish()
        })
    }

    /**
     * 页面初始化
     */
    override fun initView() {
        mViewModel= ViewModelProviders.of(this).get(ServiceEditViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.common_service_edit)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager= GridLayoutManager(this,4)
        val surplus=ArrayList<CommonServiceBean.LinkBean>() //剩余可选服务列表
        commonServiceBean?.let {bean->
            if(bean.usersLink.size==0){ //默认取前七个作为常用服务
                // With no saved choice, the first seven options become chosen and the rest stay
                // options; for 10 services that gives 7 chosen and 3 options. This fills usersLink
                // in place.
                bean.usersLink.addAll(bean.surplusLink.subList(0,7))
                surplus.addAll(bean.surplusLink.subList(7,bean.surplusLink.size))
            }else {
                surplus.addAll(bean.surplusLink)
            }
            LogUtil.e("size ${bean.usersLink.size}  ${bean.surplusLink.size}")
            // The click listener captures this var, so it holds the current boundary across taps.
            var userLength=bean.usersLink.size
            list.addAll(bean.usersLink)
            list.addAll(surplus)
            putPositions(userLength)
            val adapter=CommonServiceAdapter(this,list,userLength)
            adapter.setOnItemClickListener(object : OnItemClickListener<CommonServiceBean.LinkBean> {
                override fun onItemClick(position: Int, item: CommonServiceBean.LinkBean) {
                    hasEdit=true
                    // The removed item is appended to the end of the options.
                    if(position<userLength){ //点击了常用服务中的选项 需要移到可选服务中来
                        surplus.add(commonServiceBean!!.usersLink[position])
                        commonServiceBean!!.usersLink.removeAt(position)
                    }else if(userLength==7&&position>=7){
                        showMessage("最多可选择7个常用服务")
                    }else {        //点击了可选服务中的选项 需要移到常用服务中来
                        if(userLength==7){ //已选满7个时 第7个移到可选列表中
                            // The last chosen item (index 6) is pushed out first. With chosen A to
                            // G, tapping option X moves G to the end of the options and makes X
                            // the seventh.
                            surplus.add(commonServiceBean!!.usersLink[6])
                            commonServiceBean!!.usersLink.removeAt(6)
                        }
                        // list still has its order from before this tap, so list[position] is the
                        // tapped item; remove drops the first equal element.
                        surplus.remove(list[position])
                        commonServiceBean!!.usersLink.add(list[position])
                    }
                    // The list is rebuilt as chosen services followed by options. userLength marks
                    // the boundary, and the adapter and putPositions must receive the same value.
                    userLength= commonServiceBean!!.usersLink.size
                    putPositions(userLength)
                    // The list is cleared and refilled rather than replaced, with the chosen
                    // services first.
                    list.clear()
                    list.addAll(commonServiceBean!!.usersLink)
                    list.addAll(surplus)
                    adapter.setUseLength(userLength) //重新排序后更新已选择位置 小于此位置的数据为常用服务已选择的数组
                    adapter.notifyDataSetChanged()
                }
            })
            recyclerView.adapter=adapter
        }

        btn_sure.setOnClickListener {
          // If nothing was tapped, or there is no bean, the page closes without a request.
          if(hasEdit&&commonServiceBean!=null){ //判断是否修改过常用服务
              LogUtil.e("array  "+positionsById.toString())
              // An empty map means every service was removed, and is saved like any other choice.
              mViewModel.editCommonService(positionsById)
          }else finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_common_service_edit
    // Builds the map from the first usersLength chosen services. For chosen ids [12, 5] it gives
    // {12=0, 5=1}, and for 0 it leaves the map empty.
    private fun putPositions(usersLength :Int){
        positionsById.clear()
        if(usersLength>0){
            for (i in 0 until usersLength){
                positionsById[commonServiceBean!!.usersLink[i].id]=i  //常用服务id为K值 value为数组下标 用于常用服务的位置排序
            }
        }
    }
}
