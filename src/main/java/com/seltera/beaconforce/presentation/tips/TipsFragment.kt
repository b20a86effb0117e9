/*
 * Shows the messages held in FirestoreService as a list sorted by DateComparator and opens a
 * recommendation's detail screen. The detail screen opens either from a tapped item or from a
 * pending incoming message id. The fragment is one shared instance. Every onResume rebuilds the
 * list, switches an empty-list notice on or off, and then checks for a pending incoming
 * recommendation.
 */
package com.seltera.beaconforce.presentation.tips

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView

import app.report.FragmentTransitionAnimation
import app.monitor.feedback.DateComparator
import app.monitor.feedback.TipsItemClickListener

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.MessageType
import com.seltera.beaconforce.domain.models.UserRecommendation
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.BaseFragment

class TipsFragment : BaseFragment() {

    /**
     * Holds the single TipsFragment. instance reads it lazily, so the object is created on first
     * access and the same one is returned afterwards.
     */
    private object SingletonHolder {
        val instance = TipsFragment()
    }
    companion object {
        val instance: TipsFragment by lazy { SingletonHolder.instance }
    }

    var adapter: TipsAdapter? = null

    override fun getTitleText(): String {
        return resources.getString(R.string.messages)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * The host activity must be a BaseActivity, or the cast throws; a detached fragment also fails
     * here. The shared detail fragment's recommendation is overwritten. Navigation happens only
     * when recommendationMap has an entry for the message's type; otherwise the call does nothing.
     */
    fun openRecommendation(recommendation: UserRecommendation) {
        val context: Context? = activity
        val ctx = context as BaseActivity

        val newFragment = TipsDetailFragment.lazyInstance.value
        val rec = FirestoreService.recommendationMap[recommendation.type]
        if (rec != null) {
            newFragment.recommendation = rec
            BaseActivity.Navigator.navigateTo(ctx, newFragment, ctx.fragmentContainerId, true, FragmentTransitionAnimation.right_to_left)
        }
    }

    public override fun onResume() {
        super.onResume()

        // The !! calls need the fragment's view to exist with these ids. The notice text is shown
        // only when there are no messages.
        view?.findViewById<ListView>(R.id.tipsListView)!!.visibility = View.VISIBLE
        if (FirestoreService.messages.size > 0)
            view?.findViewById<TextView>(R.id.tipsTextView)!!.visibility = View.GONE
        else
            view?.findViewById<TextView>(R.id.tipsTextView)!!.visibility = View.VISIBLE
        // sortedWith returns a new list, which is then copied into an ArrayList. A fresh adapter
        // is built on each resume, so messages that arrived while the fragment was paused appear.
        val messages = FirestoreService.messages.sortedWith(DateComparator())
        adapter = TipsAdapter(ArrayList<MessageType>(messages))
        adapter?.fragment = this
        view?.findViewById<ListView>(R.id.tipsListView)!!.adapter = adapter
        view?.findViewById<ListView>(R.id.tipsListView)!!.setOnItemClickListener(TipsItemClickListener(this))

        // A non-empty incomingId opens its message at once, but only if messageMap holds it and it
        // is a UserRecommendation. Nothing here clears incomingId, so every later resume repeats
        // this while it stays set.
        if (!FirestoreService.incomingId.equals("")) {
            val msg = FirestoreService.messageMap[FirestoreService.incomingId]
            if (msg != null && msg is UserRecommendation) {
                openRecommendation(msg)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tips
    }

}
