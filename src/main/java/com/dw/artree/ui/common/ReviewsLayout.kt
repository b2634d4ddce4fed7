/*
 * Builds a vertical comment preview with one TextView per comment, colored with spans so that
 * names stand out from content. A reply shows the commenter's nickname, a reply marker, the parent
 * author's nickname and then the content. A trailing view-all line appears only when commentsCount
 * is at least 3. The whole layout is hidden when commentsCount is 0, whatever the list holds.
 */
package com.dw.artree.ui.common

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dw.artree.R
import com.dw.artree.drawable
import com.dw.artree.model.Comment

class ReviewsLayout(context: Context, comments: List<Comment>, commentsCount: Int) : LinearLayout(context) {

    /**
     * The dark color is for nicknames and the colon; colorBlack50 is the lighter color for the
     * reply marker and the content.
     */
    private val colorBlack25 = Color.parseColor("#363636")
    private val colorBlack50 = Color.parseColor("#BABABA")

    private var moreTextView: TextView? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        background = drawable(R.drawable.qmui_divider_top_bitmap)
        // Visibility follows commentsCount, not comments.size, so an empty list with a nonzero
        // count still shows, and a non-empty list with count 0 is hidden.
        visibility = if (0 == commentsCount) View.GONE else View.VISIBLE

        // Reversing the list and then inserting each view at index 0 restores the input order:
        // [A,B,C] is visited as C, B, A, and inserting each at the front yields A, B, C.
        comments.reversed().forEach {
            val commentAuthorNickname = it.author.nickname
            val commentAuthorNicknameLength = it.author.nickname.length
            val commentContent = it.content

            val sp = if (null == it.father) {
                SpannableString(commentAuthorNickname + ": " + commentContent).apply {
                    // For 'Amy: hi' (nickname length 3), the dark span [0,4) covers 'Amy:' and the
                    // light span [4,7) covers ' hi', ending exactly at the full length.
                    setSpan(
                        ForegroundColorSpan(colorBlack25),
                        0,
                        commentAuthorNicknameLength + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(colorBlack50),
                        commentAuthorNicknameLength + 1,
                        commentAuthorNicknameLength + commentContent.length + 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                val fatherAuthorNickname = it.father!!.author.nickname
                val fatherAuthorNicknameLength = it.father!!.author.nickname.length

                // With two nicknames of length 3, 'Amy' + marker + 'Bob: hi' has length 12: dark
                // [0,3), light [3,5) over the two-character marker, dark [5,9) over 'Bob:', and
                // light [9,12) over ' hi'.
                SpannableString(commentAuthorNickname + "回复" + fatherAuthorNickname + ": " + commentContent).apply {
                    setSpan(
                        ForegroundColorSpan(colorBlack25),
                        0,
                        commentAuthorNicknameLength,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(colorBlack50),
                        commentAuthorNicknameLength,
                        commentAuthorNicknameLength + 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(colorBlack25),
                        commentAuthorNicknameLength + 2,
                        commentAuthorNicknameLength + fatherAuthorNicknameLength + 3,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(colorBlack50),
                        commentAuthorNicknameLength + fatherAuthorNicknameLength + 3,
                        commentAuthorNicknameLength + fatherAuthorNicknameLength + 4 + commentContent.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }

            val textView = TextView(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                setPadding(0, ConvertUtils.dp2px(6f), 0, 0)
                append(sp)

            }

            addView(textView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        // The view is always created and stored, but it is added as the last child only when
        // commentsCount is at least 3; otherwise it stays detached.
        moreTextView = TextView(context).apply {
            if (commentsCount >= 3) {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                text = "查看全部${commentsCount}条评论"
                setTextColor(Color.parseColor("#BDBDBD"))
                setPadding(0, ConvertUtils.dp2px(12f), 0, 0)

                addView(this)
            }
        }
    }

}
