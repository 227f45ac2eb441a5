package com.symevo.symevo.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.symevo.symevo.R
import com.symevo.symevo.utils.StatusBarUtil

/**
 * Capture screen launched by the scanner integration; it hosts the decoder view and reports torch
 * changes back to itself so the toggle state follows the camera.
 */
class CustomScanAct:AppCompatActivity(),DecoratedBarcodeView.TorchListener {

    private var captureManager: CaptureManager? = null

    lateinit var barcodeView: DecoratedBarcodeView
    lateinit var switchLightButton: Button
    /**
     * Tracks the torch only through the listener callbacks, so it reflects what the camera
     * reported, not what was last requested.
     */
    private var torchOn= false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_scan)
        StatusBarUtil.setStatusBarMode(this,true, R.color.white)

        switchLightButton= findViewById<View>(R.id.btn_switch) as Button
        barcodeView = findViewById<View>(R.id.dbv_custom) as DecoratedBarcodeView
        // The listener must be set before decoding starts so that no torch change goes unreported
        // and torchOn stays accurate.
        barcodeView.setTorchListener(this)

        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlash()) {
            switchLightButton.visibility = View.GONE
        }

        // CaptureManager reads the scan options put in the launching intent and restores state
        // from savedInstanceState; decode() then waits for a single scan.
        captureManager = CaptureManager(this, barcodeView)
        captureManager!!.initializeFromIntent(intent, savedInstanceState)
        captureManager!!.decode()
        // set the click listener for light on/off button
        switchLightButton.setOnClickListener { v -> onSwitchLightClick(v) }

    }
    /**
     * Check if the device's camera has a Flashlight.
     * @return true if there is Flashlight, otherwise false.
     */
    private fun hasFlash(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }
    /**
     * Toggles the flashlight when the switch light button is clicked.
     * @param view The view.
     */
    private fun onSwitchLightClick(view: View) {
        // if the flashlight is ON, then turn it OFF
        if (torchOn) {
            // torchOn is not changed here; onTorchOff updates it once the view confirms the
            // change.
            barcodeView.setTorchOff()
            // if the flashlight is OFF, then turn it ON
        } else {
            barcodeView.setTorchOn()
        }
    }


    /**
     * Every lifecycle call is forwarded to CaptureManager, which opens and releases the camera;
     * missing one would leave the camera held or never started.
     */
    override fun onDestroy() {
        super.onDestroy()
        captureManager!!.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        captureManager!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        captureManager!!.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager!!.onSaveInstanceState(outState)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The barcode view gets key events first so its own key handling runs; unhandled keys fall
        // back to the default behaviour.
        return (barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event))

    }

    override fun onTorchOn() {
        Toast.makeText(this, "torch on", Toast.LENGTH_LONG).show()
        torchOn = true
    }

    override fun onTorchOff() {
        Toast.makeText(this, "torch off", Toast.LENGTH_LONG).show()
        torchOn = false
    }


}
