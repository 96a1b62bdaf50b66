/*
 * A labelled on/off row that inflates its own layout, fills its label from the android:text
 * attribute given in XML, and exposes the inner Switch through Checkable. Construction inflates
 * and binds the label once; each Checkable method then looks the Switch up by id, so they rely on
 * that inflation having run.
 */
package com.brinorel.settings.debug.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import com.brinorel.settings.SettingsIds
import com.brinorel.settings.SettingsLayouts
import com.brinorel.settings.SettingsStyleable

class FeatureConfigSwitch : FrameLayout, Checkable {

    /**
     * Passes 0 for defStyleAttr, so no default style attribute is looked up when this is built
     * from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        bindAttributes(attrs)
    }

    private fun bindAttributes(attrs: AttributeSet?) {
        // Inflation must come first: attaching to this makes the label and Switch children here,
        // so the lookups below and in the Checkable methods can find them.
        LayoutInflater.from(context).inflate(SettingsLayouts.component_feature_flags_switch, this, true)
        var styledAttrs: TypedArray? = null
        try {
            styledAttrs = context.obtainStyledAttributes(
                attrs, SettingsStyleable.FeatureConfigSwitch
            )

            val tvFeatureFlagLabel: TextView = findViewById(SettingsIds.tvFeatureFlagLabel)
            tvFeatureFlagLabel.text =
                styledAttrs.getString(SettingsStyleable.FeatureConfigSwitch_android_text)

        } finally {
            // Recycled in finally so the TypedArray is released even if the label lookup throws;
            // it stays null if obtaining it failed.
            styledAttrs?.recycle()
        }
    }

    override fun isChecked(): Boolean {
        return findViewById<Switch>(SettingsIds.swFeatureFlag).isChecked
    }

    override fun setChecked(checked: Boolean) {
        findViewById<Switch>(SettingsIds.swFeatureFlag).isChecked = checked
    }

    override fun toggle() {
        findViewById<Switch>(SettingsIds.swFeatureFlag).toggle()
    }
}
