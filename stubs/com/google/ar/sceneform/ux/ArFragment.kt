// Stand-in for Sceneform UX (not served): the AR fragment holding an ArSceneView and its plane discovery hint (a camera icon).
package com.google.ar.sceneform.ux

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.ar.core.Session
import com.google.ar.sceneform.ArSceneView

class PlaneDiscoveryController(private var instructionView: View?) {

    fun hide() {
        instructionView?.visibility = View.GONE
    }

    fun setInstructionView(view: View?) {
        hide()
        instructionView = view
    }
}

open class ArFragment : Fragment() {

    lateinit var arSceneView: ArSceneView
        private set
    lateinit var planeDiscoveryController: PlaneDiscoveryController
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Dark backdrop for the camera feed
        arSceneView = ArSceneView(context).apply { setBackgroundColor(Color.DKGRAY) }
        val instruction = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_camera) }
        // Nothing in this stub hides the hint when a plane is found, as Sceneform's fragment does;
        // only hide() does.
        planeDiscoveryController = PlaneDiscoveryController(instruction)
        return FrameLayout(context).apply {
            addView(arSceneView)
            addView(instruction, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onResume() {
        super.onResume()
        // This stub skips the camera permission and ARCore install checks that Sceneform's
        // fragment makes before creating a session.
        if (arSceneView.session == null) arSceneView.setupSession(Session())
        arSceneView.resume()
    }

    override fun onPause() {
        super.onPause()
        arSceneView.pause()
    }
}
