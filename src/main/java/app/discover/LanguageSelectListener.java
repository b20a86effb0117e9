/*
 * Forwards spinner selections to DiscoverTabFragment.selectLanguage. It passes the selected
 * position together with the LanguagesSpinnerAdapter given at construction.
 */
package app.discover;

import android.view.View;
import android.widget.AdapterView;

import com.seltera.beaconforce.presentation.discover.DiscoverTabFragment;
import com.seltera.beaconforce.presentation.questions.LanguagesSpinnerAdapter;

import org.jetbrains.annotations.Nullable;

public final class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
   
   public final DiscoverTabFragment fragment;
   
   public final LanguagesSpinnerAdapter adapter;
   
   public LanguageSelectListener(DiscoverTabFragment discoverTabFragment, LanguagesSpinnerAdapter languagesSpinnerAdapter) {
      this.fragment = discoverTabFragment;
      this.adapter = languagesSpinnerAdapter;
   }
   
   @Override
   public void onItemSelected(@Nullable AdapterView<?> adapterView, @Nullable View view, int position, long id) {
      // Only position is used; the AdapterView, view and id arguments are ignored, and Android
      // also calls this for the spinner's initial selection.
      this.fragment.selectLanguage(position, this.adapter);
   }
   
   /**
    * Clearing the selection does nothing, so the last selected language stays in effect.
    */
   @Override
   public void onNothingSelected(@Nullable AdapterView<?> adapterView) {
   }
}
