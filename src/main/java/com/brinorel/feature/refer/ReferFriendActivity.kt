/*
 * Shows the refer-a-friend screen as the view half of a presenter pair. onCreate wires the
 * toolbar, the share button and the terms checkbox, then fills the static texts with formatted
 * percentages, bold red spans and link spans. The presenter decides what is visible through
 * showLoading, showContent and showReferralData, and showContent chooses between the terms section
 * and the share section. Sharing sends the displayed link through a chooser, and enableTracking
 * and disableTracking are called around that chooser so the presenter can record the share.
 */
package com.brinorel.feature.refer

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseActivity2
import com.brinorel.modelcenter.R
import com.brinorel.config.AppInformation
import com.brinorel.di2.InjectionComponent
import com.brinorel.ui.helpers.HighlightUtils
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.feature.refer.model.ReferralDataVM
import javax.inject.Inject

class ReferFriendActivity : BaseActivity2<ReferFriendContract.Presenter>(), ReferFriendView {

  /**
   * Lateinit and read by selectByFlavor during onCreate, so injection must have completed before
   * applyStyledTexts runs.
   */
  @Inject lateinit var appInformation: AppInformation

  /**
   * Casts the shared component holder to InjectionComponent; the cast throws if the component is
   * of another type.
   */
  override fun injectDependencies() {
    (ComponentHolder.component as InjectionComponent).inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_refer_a_friend)

    setSupportActionBar(findViewById<Toolbar>(R.id.tbHeader))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)
    findViewById<FrameLayout>(R.id.flShare).setOnClickListener { v -> shareReferralLink() }
    findViewById<Button>(R.id.btnAcceptTerms).setOnClickListener { v -> presenter.acceptTerms() }
    // Starts disabled so the terms can only be accepted after the checkbox is ticked; the listener
    // below copies the checked state onto the button.
    findViewById<Button>(R.id.btnAcceptTerms).isEnabled = false
    findViewById<CheckBox>(R.id.cbTerms).setOnCheckedChangeListener { buttonView, isChecked ->
      findViewById<Button>(R.id.btnAcceptTerms).isEnabled = isChecked
    }
    // Runs after setContentView because every text it sets is looked up by view id.
    applyStyledTexts()
  }

  // Picks the resource of the current app flavor
  private fun selectByFlavor(firstFlavorResId: Int, secondFlavorResId: Int) =
          if (!appInformation.isDebug()) {
            // Returned when appInformation reports a non-debug build; the first id is used only
            // for debug builds.
            secondFlavorResId
          } else {
            firstFlavorResId
          }

  private fun applyStyledTexts() {
    // One red color is reused for every highlighted span and as the tap highlight color of the two
    // link texts.
    val rugged = ContextCompat.getColor(this, R.color.text_color_red)
    val joinNowSubtitleFullString: String = getString(
            selectByFlavor(
                    R.string.refer_a_friend_join_now_subtitle_bimbim,
                    R.string.refer_a_friend_join_now_subtitle_influencery
            ), "10%")
    val joinNowSubtitleHighlighted1: String = getString(R.string.refer_a_friend_join_now_subtitle_highlighted_1, "10%")
    val joinNowSubtitleHighlighted2: String = getString(R.string.refer_a_friend_join_now_subtitle_highlighted_2)
    // Each highlight is found by searching the formatted full string for the separately formatted
    // highlight text, so both resources must contain the same wording with the same "10%"
    // argument; indexOf gives -1 when the text is absent.
    val startIndex1 = joinNowSubtitleFullString.indexOf(joinNowSubtitleHighlighted1)
    val startIndex2 = joinNowSubtitleFullString.indexOf(joinNowSubtitleHighlighted2)
    var spannableString: SpannableString = TextFormatter.highlightRange(joinNowSubtitleFullString, rugged, Typeface.BOLD,
    startIndex1, startIndex1 + joinNowSubtitleHighlighted1.length)
    // Passes the SpannableString from the first call back in, so both bold red ranges end up on
    // one text.
    spannableString = TextFormatter.highlightRange(spannableString, rugged, Typeface.BOLD, startIndex2, startIndex2 + joinNowSubtitleHighlighted2.length)
    findViewById<TextView>(R.id.tvJoinNowSubtitle).text = spannableString

    val joinTitleText = getString(R.string.refer_a_friend_join_title, "110%")
    val joinTitleRedText = getString(R.string.refer_a_friend_join_title_highlighted, "110%")
    val startIndex = joinTitleText.indexOf(joinTitleRedText)
    val joinTitleSpannableString = TextFormatter.highlightRange(joinTitleText, rugged, Typeface.BOLD,
    startIndex, startIndex + joinTitleRedText.length)
    findViewById<TextView>(R.id.tvJoinTitle).text = joinTitleSpannableString

    val joinSubtitleString = getString(selectByFlavor(
            R.string.refer_a_friend_join_subtitle_bimbim,
            R.string.refer_a_friend_join_subtitle_influencery
    ), "10%")
    val joinSubtitleItalicString: String = getString(R.string.refer_a_friend_join_subtitle_highlighted, "10%")
    val startItalicIndex2 = joinSubtitleString.indexOf(joinSubtitleItalicString)
    // Emphasizes the matching part in bold with a null color argument, unlike the red highlights
    // above.
    val joinSubtitleBulletsString = TextFormatter.emphasizeRange(joinSubtitleString, null, Typeface.BOLD, startItalicIndex2, startItalicIndex2 + joinSubtitleItalicString.length)
    findViewById<TextView>(R.id.tvJoinSubtitle).text = joinSubtitleBulletsString
    findViewById<TextView>(R.id.tvJoinSubtitle2).text =
            getString(selectByFlavor(R.string.refer_a_friend_join_subtitle_2_bimbim,
                    R.string.refer_a_friend_join_subtitle_2_influencery))

    findViewById<TextView>(R.id.tvHowItWorksDescription1).text =
            getString(R.string.refer_a_friend_how_it_works_description_1, "110%")

    findViewById<TextView>(R.id.tvHowItWorksDescription3).text =
            getString(R.string.refer_a_friend_how_it_works_description_3, "10%")

    val raiseSubtitleText = getString(
            selectByFlavor(
                    R.string.refer_a_friend_join_raise_subtitle_bimbim,
                    R.string.refer_a_friend_join_raise_subtitle_influencery
            ),
            "110%"
    )
    // Finds the literal percentage; the end is the start plus 4, its length, so for the text "Earn
    // 110% now" the range is 5 to 9.
    val raiseSubtitleStart = raiseSubtitleText.indexOf("110%")
    val raiseSubtitleSpannable = TextFormatter.highlightRange(raiseSubtitleText, rugged, Typeface.BOLD,
    raiseSubtitleStart, raiseSubtitleStart + 4)
    findViewById<TextView>(R.id.tvTermsSubtitle).text = raiseSubtitleSpannable

    // Built as a SpannableString up front because the result of addLinkSpan is not kept, and this
    // same object is what the TextView displays.
    val termsAndConditionsFullString = SpannableString(getString(R.string.refer_a_friend_terms_and_conditions))
    val termsAndConditionsHighlighted: String = getString(R.string.refer_a_friend_terms_and_conditions_highlighted)
    val termsAndConditionsStart = termsAndConditionsFullString.toString().indexOf(termsAndConditionsHighlighted)
    HighlightUtils.addLinkSpan(
            termsAndConditionsFullString,
            this,
            "https://app.example/mobile/terms-and-conditions?referer=mobile",
            termsAndConditionsStart,
            termsAndConditionsStart + termsAndConditionsHighlighted.length
    )
    findViewById<TextView>(R.id.tvTerms).apply {
      // LinkMovementMethod is needed for the clickable span in the text to react to taps.
      movementMethod = LinkMovementMethod.getInstance()
      highlightColor = rugged
      text = termsAndConditionsFullString
    }

    findViewById<TextView>(R.id.tvRules).text =
            getString(selectByFlavor(R.string.refer_a_friend_exclude_rules_bimbim,
                    R.string.refer_a_friend_exclude_rules_influencery), "10%")

    val learnMoreFullString = SpannableString(getString(R.string.refer_a_friend_learn_more))
    val learnMoreHighlighted: String = getString(R.string.refer_a_friend_learn_more_highlighted)
    val learnMoreStart = learnMoreFullString.toString().indexOf(learnMoreHighlighted)
    HighlightUtils.addLinkSpan(
            learnMoreFullString,
            this,
            "",
            learnMoreStart,
            learnMoreStart + learnMoreHighlighted.length
    )
    findViewById<TextView>(R.id.tvLearnMore).apply {
      movementMethod = LinkMovementMethod.getInstance()
      highlightColor = rugged
      text = learnMoreFullString
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    // Up navigation behaves like Back; returning true marks the event as handled.
    onBackPressed()
    return true
  }

  private fun shareReferralLink() {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, "http://" + findViewById<TextView>(R.id.tvShareLink).text)
    startActivityForResult(Intent.createChooser(intent, getString(R.string.refer_a_friend_title)), 1001)
    // Tracking stays enabled from here until onActivityResult calls disableTracking; the
    // presenter's stop records a share only while it is enabled.
    presenter.enableTracking()
  }

  override fun showReferralData(name: String, referralDataVM: ReferralDataVM) {
    val shareLink = findViewById<TextView>(R.id.tvShareLink)
    referralDataVM.referralLink.let {
      // The link is shown without its "http://" prefix, which is added back when sharing
      if (!it.isBlank() && it.startsWith("http://")) {
        shareLink.text = it.substring(7)
      } else {
        // A blank link or one with another prefix is replaced by the user name.
        shareLink.text = "$name"
      }
    }
    findViewById<TextView>(R.id.tvReferralIncomeValue).text = referralDataVM.referralIncome
    findViewById<TextView>(R.id.tvReferredCreatorsValue).text = referralDataVM.referredCreatorsCount.toString()
  }

  override fun showContent(isAccepted: Boolean) {
    // Accepted consent shows the share section and hides the terms section, and the reverse
    // otherwise, so one of the two is visible.
    ViewUtils.setVisible(findViewById(R.id.shareGroup), isAccepted)
    ViewUtils.setVisible(findViewById(R.id.termsGroup), !isAccepted)
    hideLoading()
    ViewUtils.show(findViewById(R.id.slContent))
    // Scrolls back to the top so a newly shown section starts at its beginning.
    findViewById<ScrollView>(R.id.slContent).fullScroll(View.FOCUS_UP)
  }

  override fun showLoading() {
    ViewUtils.show(findViewById(R.id.pbLoading))
    // Content stays hidden after loading ends until showContent makes it visible; hideLoading
    // alone does not show it again.
    ViewUtils.hide(findViewById(R.id.slContent))
  }

  fun setNetworkErrorVisible(isVisible: Boolean) {
    updateNetworkMessage(isVisible, findViewById<ViewGroup>(R.id.flNetworkMessage))
  }

  override fun hideLoading() {
    ViewUtils.hide(findViewById(R.id.pbLoading))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Runs for any request code, so returning from the share chooser always ends share tracking.
    presenter.disableTracking()
  }

  companion object {
    /**
     * Builds an explicit intent for this activity that carries no extras.
     */
    fun createIntent(context: Context) = Intent(context, ReferFriendActivity::class.java)
  }
}
