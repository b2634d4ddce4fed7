package roundedimageview

import android.content.Context
import android.util.AttributeSet
import com.dw.artree.cusview.CustomRoundAngleImageView

/** The rounded image view of the publish and article screens: an image view with rounded corners. */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CustomRoundAngleImageView(context, attrs)
