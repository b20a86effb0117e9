/*
 * Shows the start page of a survey: it settles which language to use, fills a language spinner and
 * binds the survey's name, description, question count, estimated duration and localized button
 * and disclaimer texts. onViewCreated picks the language from
 * FirestoreService.surveyTargetLanguage or the device, and builds a display-name to code map for
 * LanguagesSpinnerAdapter. It then calls selectLanguage, which writes the chosen code back to that
 * shared field and rebinds through bindSurveyDetails. survey must be set before the view is
 * created, because bindSurveyDetails dereferences it with !!.
 */
package com.seltera.beaconforce.presentation.company.survey

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import app.company.survey.LanguageSelectionListener
import app.company.survey.StartLanguageClickListener
import app.company.survey.SurveyStartClearClickListener
import app.company.survey.SurveyStartNextClickListener
import app.toast.ui.ButtonKt

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.Survey
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.questions.LanguagesSpinnerAdapter
import com.squareup.picasso.Picasso

import java.util.LinkedHashMap
import java.util.Locale

class SurveyStartFragment : BaseFragment() {
    var survey: Survey? = null

    override fun getTitleText(): String {
        return resources.getString(R.string.surveys)
    }

    /**
     * Position indexes the adapter's map keys in iteration order, so it must match the spinner's
     * order. The method updates the label and flag, stores the code as the shared target language
     * and then rebinds every text in that language.
     */
    fun selectLanguage(position: Int, ad: LanguagesSpinnerAdapter) {
        val names = ad.languages.keys.toTypedArray()
        val name = names[position]
        val code = ad.languages[name]
        requireView().findViewById<TextView>(R.id.tv_survey_language).text = name
        requireView().findViewById<ImageView>(R.id.iv_survey_flag)
            .setImageResource(ad.getFlagResId(position))
        FirestoreService.surveyTargetLanguage = code
        bindSurveyDetails()
    }

    /**
     * Reads every text in FirestoreService.surveyTargetLanguage, so that field must be set first;
     * it also needs a non-null survey and a created view.
     */
    fun bindSurveyDetails() {
        val userLocale = Locale(FirestoreService.surveyTargetLanguage)
        val name = survey!!.getName(FirestoreService.surveyTargetLanguage).trim()
        val description = survey!!.getDescription(FirestoreService.surveyTargetLanguage).trim()
        requireView().findViewById<TextView>(R.id.surveyName).text = name
        requireView().findViewById<TextView>(R.id.surveyDescription).text = description
        // The description is compared after trimming, so one made only of whitespace is hidden.
        requireView().findViewById<TextView>(R.id.surveyDescription).visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
        val questionCount = survey!!.questions.size
        // Only exactly one question takes the singular word; zero questions use the plural.
        if (questionCount == 1) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_survey_question_counts).text =
                String.format(
                    "%1d %2s",
                    questionCount,
                    requireContext().resources.getString(R.string.question)
                )
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_survey_question_counts).text =
                String.format(
                    "%1d %2s",
                    questionCount,
                    requireContext().resources.getString(R.string.questions)
                )
        }
        // Integer division: 5 questions give 2 and 1 question gives 0. The plural template is used
        // only above 1, so 0 and 1 both get the singular template.
        val estimatedDuration = questionCount / 2
        var question =
            ButtonKt.getLocalizedString(
                requireContext(),
                userLocale,
                if (estimatedDuration > 1) {
                    R.string.survey_estimated_durations
                } else {
                    R.string.survey_estimated_duration
                }
            )
        // The template's "(0)" marker is replaced by the number; for example, 6 questions become
        // "3".
        question = question.replace("(0)", estimatedDuration.toString())
        requireView().findViewById<AppCompatTextView>(R.id.tv_survey_estimated_duration).text =
            question

        requireView().findViewById<Button>(R.id.btnStartSurvey).text =
            ButtonKt.getLocalizedString(requireContext(), userLocale, R.string.start_survey)
        requireView().findViewById<TextView>(R.id.tv_disclaimer).text =
            ButtonKt.getLocalizedString(requireContext(), userLocale, R.string.survey_disclaimer)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The survey is kept in memory only: a page that the system recreates has none, and its
        // dialog closes (see SurveyDialogFragment).
        if (survey == null) return

        FirestoreService.run {
            if (logoUrl.isNotBlank())
                Picasso.get().load(this.logoUrl).placeholder(R.drawable.logo_side_text_black)
                    .into(requireView().findViewById<ImageView>(R.id.surveyImageStartLogo))
        }
        // An empty string means no language has been stored yet.
        var language: String = FirestoreService.surveyTargetLanguage ?: ""
        if (language.isNullOrEmpty()) {
            // Fall back to the device's current language
            val context = requireContext()
            // From API 24 on, the first locale in the configuration's list is used; older versions
            // read the single locale field.
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0)
            } else {
                context.resources.configuration.locale
            }
            language = locale.language
        }

        // With more than one language the picker is shown. Otherwise it is made INVISIBLE, which
        // keeps its space, and any stored language is replaced by the device language.
        if (survey!!.availableLanguages.size > 1) {
            requireView().findViewById<LinearLayout>(R.id.layout_survey_language).visibility =
                View.VISIBLE
        } else {
            val context = requireContext()
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0)
            } else {
                context.resources.configuration.locale
            }
            val languageText = locale.language
            requireView().findViewById<LinearLayout>(R.id.layout_survey_language).visibility =
                View.INVISIBLE
            language = languageText
        }

        // If the map built below is empty, selectLanguage is skipped and this value stays the one
        // that bindSurveyDetails uses.
        FirestoreService.surveyTargetLanguage = language

        // Insertion order keeps the survey's language order, so spinner positions line up with the
        // keys.
        val languages = LinkedHashMap<String, String>()
        context?.let {
            survey!!.availableLanguages.forEach { sLang ->
                val id =
                    requireContext().resources?.getIdentifier(
                        sLang,
                        "string",
                        requireContext().packageName,
                    )
                // Each code is looked up as a string resource name. When no such resource exists
                // (id 0), the raw code is shown instead.
                val name = if (id == null || id == 0) sLang else requireContext().resources?.getString(id)
                if (!name.isNullOrEmpty()) languages[name] = sLang
            }
        }
        val ad = LanguagesSpinnerAdapter(
            requireContext(), R.layout.spinner_image_layout, 10, languages,
        )
        ad.setDropDownViewResource(R.layout.spinner_image_layout)
        requireView().findViewById<Spinner>(R.id.spinner_survey_languages).adapter = ad

        // This joined list is overwritten by selectLanguage whenever the map has entries.
        requireView().findViewById<TextView>(R.id.tv_survey_language).text =
            languages.keys.joinToString()
        requireView().findViewById<ImageView>(R.id.iv_survey_flag)
            .setImageResource(ad.getFlagResId(0))

        requireView().findViewById<LinearLayout>(R.id.layout_survey_language)
            .setOnClickListener(StartLanguageClickListener(this))

        requireView().findViewById<AppCompatTextView>(R.id.btn_survey_close)
            .setOnClickListener(SurveyStartClearClickListener.instance)

        val listener = LanguageSelectionListener(this, ad)

        val selectedItem = requireView().findViewById<Spinner>(R.id.spinner_survey_languages)
        selectedItem?.onItemSelectedListener = listener
        val btnStart = requireView().findViewById<Button>(R.id.btnStartSurvey)

        // Finds the resolved code among the map's values; a code that is missing falls back to the
        // first entry.
        var pos = ad.languages.values.indexOfFirst { it == language }
        if (pos <= -1) pos = 0
        // Skipped on an empty map, since names[position] would throw.
        if (ad.languages.isNotEmpty()) selectLanguage(pos, ad)
        requireView().findViewById<Spinner>(R.id.spinner_survey_languages)?.setSelection(pos, true)
        requireView().findViewById<Spinner>(R.id.spinner_survey_languages)?.isSelected = false

        // Binds again so the texts show the final target language even when selectLanguage did not
        // run.
        bindSurveyDetails()

        btnStart.setOnClickListener(SurveyStartNextClickListener.instance)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_survey_start
    }

    companion object {

        /**
         * One shared fragment is created on first access, so its survey field carries over between
         * uses.
         */
        val instance: SurveyStartFragment by lazy { InstanceHolder.instance }

        object InstanceHolder {
            val instance = SurveyStartFragment()
        }
    }
}
