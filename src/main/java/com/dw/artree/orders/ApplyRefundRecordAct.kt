/*
 * Screen for a refund request on one goods line of an order. It is opened through the companion
 * helper, which puts the order id and goods-order id in the intent. onCreate reads them back, sets
 * up the top bar's back and refund-rules buttons, attaches the list adapter and asks the presenter
 * to load the record. Row child clicks either open the refund dialog or ask the presenter to
 * cancel the refund, and a successful cancel closes the screen.
 */
package com.dw.artree.orders

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.DialogUtils
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class ApplyRefundRecordAct : BaseFragmentActivity(), ApplyRefundRecordContract.View {



    companion object {
        const val ORDER_ID_KEY = "ORDER_ID_KEY"
        const val GOOD_ID_KEY = "GOOD_ID_KEY"
        /**
         * Both ids travel as intent extras under the keys above, and onCreate reads them back with
         * those same keys.
         */
        fun startApplyRefundRecordAct(context: Context, orderId: Long?,goodOrderId : Long) {
            val intent = Intent(context, ApplyRefundRecordAct::class.java)
            intent.putExtra(ORDER_ID_KEY, orderId)
            intent.putExtra(GOOD_ID_KEY, goodOrderId)
            context.startActivity(intent)
        }


    }

    override var orderId: Long = 0
    override var goodOrderId: Long = 0

    /**
     * The adapter and presenter are built with the activity, so both exist before onCreate uses
     * them. The presenter gets this activity as its view.
     */
    override val applyRefundRecordAdapter: ApplyRefundRecordAdapter = ApplyRefundRecordAdapter()

    override val presenter: ApplyRefundRecordContract.Presenter = ApplyRefundRecordPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_apply_refund_record_layout)

        var topbar = findViewById<QMUITopBar>(R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                finish()
            }
        })
        topbar.setTitle("申请退款")

        // The rules button opens the refund rules screen, with its text coloured to match the bar.
        var rulesBtn = topbar.addRightTextButton("退款规则", 1)
        rulesBtn.setTextColor(Color.parseColor("#212121"))
        rulesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                RefundRulesAct.startRefundRulesAct(this@ApplyRefundRecordAct)
            }

        })

        // An absent extra reads back as 0, so a missing id shows up as 0 instead of failing.
        orderId = intent.getLongExtra(ORDER_ID_KEY,0)
        goodOrderId = intent.getLongExtra(GOOD_ID_KEY,0)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The handler tells children apart by view id. Only tv_refound_type and tv_refund react,
        // and other child clicks do nothing.
        applyRefundRecordAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener{ adapter, view, position ->

            if (view.id == R.id.tv_refound_type) {
                DialogUtils.showRefundDialog(this@ApplyRefundRecordAct)

            } else if (view.id == R.id.tv_refund) {
                // Uses the ids read from the intent. With an absent extra, 0 is sent.
                presenter.cancelRefundAct(orderId,goodOrderId)
            }
        }

        recyclerView.adapter = applyRefundRecordAdapter


        // Runs after orderId and goodOrderId are set, so the ids are already in place if the
        // presenter reads them from the view.
        presenter.loadRefundRecord()
    }


    /**
     * Closing the screen is the only response to a successful cancel.
     */
    override fun cancelRefundSUccess() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

    }


}
