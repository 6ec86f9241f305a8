/*
 * Activity that only inflates the video review layout and adds no logic of its own.
 */
package com.eldetor.wedbox.ui.video_review

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.eldetor.wedbox.R

class VideoReviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_review)
    }
}
