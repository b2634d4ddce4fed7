/*
 * Renders one user's profile details into a fragment layout, with one row per section.
 * onCreateView inflates the layout into root, and every view property is resolved from that root.
 * onResume asks the lazily created presenter to start. loadDetailComplete reads
 * presenter.userDetail, so it must run only after that property is set; it fills each text and
 * shows or hides each row. One StringBuffer is reused across the education, work, skill and
 * liked-style sections, so it is cleared before each later use.
 */
package com.dw.artree.ui.personal.infomation

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import org.jetbrains.anko.find

class InfomationFragment : BaseFragment(), InfomationContract.View {
    override lateinit var root: View
    /**
     * Each view property looks up its id in root on first read and keeps that result, so none may
     * be read before onCreateView assigns root.
     */
    override val locationTV: TextView by lazy { root.find<TextView>(R.id.location_tv) }
    val sexTV: TextView by lazy { root.find<TextView>(R.id.sex_tv) }
    val nicknameTV: TextView by lazy { root.find<TextView>(R.id.nickname_tv) }
    val certTV: TextView by lazy { root.find<TextView>(R.id.cert_tv) }
    override val eduLL: LinearLayout by lazy { root.find<LinearLayout>(R.id.edu_ll) }
    override val eduTV: TextView by lazy { root.find<TextView>(R.id.edu_tv) }
    override val workLL: LinearLayout by lazy { root.find<LinearLayout>(R.id.work_ll) }
    override val workTV: TextView by lazy { root.find<TextView>(R.id.work_tv) }
    override val studyWithLL: LinearLayout by lazy { root.find<LinearLayout>(R.id.study_with_ll) }
    override val studyWithTV: TextView by lazy { root.find<TextView>(R.id.study_with_tv) }
    override val skillTV: TextView by lazy { root.find<TextView>(R.id.skill_tv) }
    override val skillLL: LinearLayout by lazy { root.find<LinearLayout>(R.id.skill_ll) }
    override val likeLL: LinearLayout by lazy { root.find<LinearLayout>(R.id.like_ll) }
    override val likeTV: TextView by lazy { root.find<TextView>(R.id.like_tv) }
    override val introLL: LinearLayout by lazy { root.find<LinearLayout>(R.id.intro_ll) }
    override val introTV: TextView by lazy { root.find<TextView>(R.id.intro_tv) }
    /**
     * Built on first access, with this fragment passed in as its view.
     */
    override val presenter: InfomationContract.Presenter by lazy { InfomationPresenter(this) }

    override fun onCreateView(): View {
        // context!! throws if the fragment has no context at this point.
        root = inflate(context!!, R.layout.fragment_personal_info)
        return root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one, so the presenter's start logic repeats
        // each time the fragment comes back to the foreground.
        presenter.start()
    }

    override fun loadDetailComplete() {
        presenter.userDetail.let{
            sexTV.text = it.gender.label
            locationTV.text = it.city
            nicknameTV.text = it.nickname
            // Compares the name of cert with "CERTED"; any other value shows the not-certified
            // label.
            certTV.text = if(it.cert.name == "CERTED") "已认证" else "未认证"

            // Shared by several sections below; each section appends into it and then hands the
            // result to a text view.
            val buffer = StringBuffer("")

            if(!it.educations.isEmpty()){
                // Only the first education entry is shown, formatted as "school\ndegree /
                // specialty / years" with "-" for missing parts. For example, no school, no
                // degree, an empty specialty, fromYear 2010 and toYear null give "- / - /
                // 2010-至今".
                it.educations[0].run {
                    when{
                        this.school != null -> buffer.append(this.school).append("\n")
                        else -> buffer.append("")
                    }
                    when{
                        this.degree != null -> buffer.append(this.degree.label).append(" / ")
                        else -> buffer.append("-").append(" / ")
                    }
                    when{
                        !TextUtils.isEmpty(this.specialty) -> buffer.append(this.specialty)
                        else -> buffer.append("-")
                    }
                    buffer.append(" / ")
                    when{
                        // A range is printed when either year exists; a missing start year shows
                        // as "-" and a missing end year as ongoing ("至今"). With neither year, a
                        // single "-" appears.
                        this.fromYear != null || this.toYear != null -> {
                            buffer.append(this.fromYear ?: "-").append("-")
                            buffer.append(this.toYear ?: "至今")
                        }
                        else -> buffer.append("-")
                    }

                    eduTV.text = buffer
                    eduLL.visibility = View.VISIBLE
                }
            }else{
                eduLL.visibility = View.GONE
            }

            // Clears the education text so the work line starts from an empty buffer.
            buffer.setLength(0)
            if(!it.works.isEmpty()){
                // Only the first work entry is shown, as "unit / trade / years", using "-" for an
                // empty unit or trade and the same year rule as education.
                it.works[0].run {
                    when{
                        !TextUtils.isEmpty(this.unit) -> buffer.append(this.unit)
                        else -> buffer.append("-")
                    }
                    buffer.append(" / ")
                    when{
                        !TextUtils.isEmpty(this.trade) -> buffer.append(this.trade)
                        else -> buffer.append("-")
                    }
                    buffer.append(" / ")
                    when{
                        this.fromYear != null || this.toYear != null -> {
                            buffer.append(this.fromYear ?: "-").append("-")
                            buffer.append(this.toYear ?: "至今")
                        }
                        else -> buffer.append("-")
                    }

                    workTV.text = buffer
                    workLL.visibility = View.VISIBLE
                }
            }else{
                workLL.visibility = View.GONE
            }

            if(!TextUtils.isEmpty(it.studyWith)){
                studyWithTV.text = it.studyWith
                studyWithLL.visibility = View.VISIBLE
            }else{
                // Collapses the row by hiding it, so a later load with data can show it again.
                studyWithLL.visibility = View.GONE
            }

            // Names are joined with a full-width comma and no trailing separator, so three skills
            // A, B and C give "A，B，C".
            if(! it.userArtstyleSkills.isEmpty()){
                // setLength returns Unit, so run only scopes the loop; inside it, `it` still
                // refers to the user detail, not the buffer.
                buffer.setLength(0).run {
                    for (i in 0 until it.userArtstyleSkills.size){
                        when (i){
                            0 -> buffer.append(it.userArtstyleSkills[i].name)
                            else -> buffer.append("，" + it.userArtstyleSkills[i].name)
                        }
                    }
                }
                skillTV.text = buffer.toString()
                skillLL.visibility = View.VISIBLE
            }else{
                skillLL.visibility = View.GONE
            }

            // Liked styles are joined in the same way as skills, after the buffer is cleared
            // again.
            if (! it.userArtstyles.isEmpty()) {
                buffer.setLength(0).run{
                    for (i in 0 until it.userArtstyles.size){
                        when(i){
                            0 -> buffer.append( it.userArtstyles[i].name)
                            else -> buffer.append("，" + it.userArtstyles[i].name)
                        }
                    }
                }

                likeTV.text = buffer.toString()
                likeLL.visibility = View.VISIBLE
            }else{
                likeLL.visibility = View.GONE
            }

            // Only null hides the intro; an empty description still shows the row, with empty
            // text.
            if(it.description != null){
                introTV.text = it.description
                introLL.visibility = View.VISIBLE
            }else{
                introLL.visibility = View.GONE
            }
        }

    }
}
