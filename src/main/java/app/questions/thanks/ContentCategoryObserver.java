package app.questions.thanks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.builder.i_2;
import b.f.a.i_2$a;
import app.builder.j_2;
import app.builder.k_2;
import b.f.a.n.u.c.l_2;
import b.f.a.n.u.c.q;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.data.network.model.Status;
import com.seltera.beaconforce.domain.models.ContentCategory;
import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import e.t.b0;

import java.util.Objects;

import uk.co.deanwild.flowtextview.FlowTextView;

/**
 * Populate Bottom Sheet
 **/
public final class ContentCategoryObserver implements b0 {
    public final ThanksFragment fragment;

    public ContentCategoryObserver(ThanksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only SUCCESS with non-null data fills the sheet. Other statuses and empty data leave the
     * views as they were. getView() is used without a null check, so the view must exist.
     */
    @Override
    public void a(Object o) {
        Resource response = (Resource) o;
        final Status status = response.getStatus();
        switch (status) {
            case SUCCESS:
                if (response.getData() != null) {
                    // English is the fallback. The device language is used only if both its title
                    // and its text are present and non-empty, so the title and body always come
                    // from the same language.
                    String language = "en";
                    // The sheet is collapsed again on every successful load.
                    fragment.sheetBehavior.N(BottomSheetBehavior.STATE_COLLAPSED);
                    final ContentCategory content = (ContentCategory) response.getData();
                    if (!(content.getTitle().get(fragment.locale.getLanguage()) == null
                            || content.getTitle().get(fragment.locale.getLanguage()).length() == 0)
                            && !(content.getText().get(fragment.locale.getLanguage()) == null
                            || content.getText().get(fragment.locale.getLanguage()).isEmpty())) {
                        language = fragment.locale.getLanguage();
                    }
                    // Visibility is only ever set to VISIBLE here. With no URL, the image keeps
                    // whatever state the layout or an earlier load left it in.
                    if (!(content.getImageUrl() == null || content.getImageUrl().length() == 0)) {
                        ((ImageView) fragment.getView().findViewById(R.id.ftv_bottomsheet_img))
                                .setVisibility(View.VISIBLE);
                        j_2 requestManager = b.f.a.b_2.d(((ImageView) fragment.getView()
                                .findViewById(R.id.ftv_bottomsheet_img)).getContext());
                        i_2 request = (i_2) new i_2<>(requestManager.q, requestManager, Drawable.class,
                                requestManager.r)
                                .w(content.getImageUrl())
                                .e(R.drawable.ic_default_thankyou);
                        // 300 ms cross-fade transition
                        k_2 transition = new b.f.a.n.u.e.c();
                        transition.p = new b.f.a.r.k.a(300, false);
                        i_2 builder1 = (i_2) request.y(transition).d(b.f.a.n.s.k_2.a_4);
                        ImageView imageView = (ImageView) fragment.getView()
                                .findViewById(R.id.ftv_bottomsheet_img);
                        // load into the image view, choosing options from its scale type
                        b.f.a.t.j_2.a();
                        Objects.requireNonNull(imageView, "Argument must not be null");
                        b.f.a.r.a options;
                        // Scale-type options are applied to a clone, so builder1 is not changed.
                        // Scale types without a case keep builder1's options as they are.
                        if (!b.f.a.r.a.f(builder1.p, 2048) && builder1.C && imageView.getScaleType() != null) {
                            switch (i_2$a.$SwitchMap$android$widget$ImageView$ScaleType[imageView.getScaleType().ordinal()]) {
                                case 1:
                                    options = builder1.clone().g(l_2.c, new b.f.a.n.u.c.i_2());
                                    break;
                                case 2:
                                    options = builder1.clone().g(l_2.b_4, new b.f.a.n.u.c.j_2());
                                    options.N = true;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                    options = builder1.clone().g(l_2.a, new q());
                                    options.N = true;
                                    break;
                                case 6:
                                    options = builder1.clone().g(l_2.b_4, new b.f.a.n.u.c.j_2());
                                    options.N = true;
                                    break;
                                default:
                                    options = builder1;
                                    break;
                            }
                        } else {
                            options = builder1;
                        }
                        // The target depends on the transcode class: Bitmap gets one kind, any
                        // Drawable subtype another. Any other class throws, so the load type and
                        // the target must match.
                        Class transcodeClass = builder1.R;
                        b.f.a.r.j.e_2 target;
                        if (Bitmap.class.equals(transcodeClass)) {
                            target = new b.f.a.r.j.b_2(imageView);
                        } else {
                            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                                        + ", try .as*(Class).transcode(ResourceTranscoder)");
                            }
                            target = new b.f.a.r.j.d_2(imageView);
                        }
                        builder1.v(target, null, options, b.f.a.t.e_2.a);
                    }
                    ((TextView) fragment.getView().findViewById(R.id.tv_bottomsheet_title))
                            .setText(String.valueOf(content.getTitle().get(language)));
                    // Each paragraph is followed by a blank line, so ["A", "B"] becomes
                    // "A\n\nB\n\n", including the trailing break.
                    final StringBuilder sb = new StringBuilder();
                    for (String item : content.getText().get(language))
                        sb.append(item).append("\n\n");
                    ((FlowTextView) fragment.getView().findViewById(R.id.ftv_bottomsheet_text))
                            .setText(sb.toString());
                    ((FlowTextView) fragment.getView().findViewById(R.id.ftv_bottomsheet_text))
                            .setTypeface(e.j.c.b.h_2.a(fragment.requireContext(), R.font.lato_regular));
                    // set mood buttons click listeners
                    fragment.getView().findViewById(R.id.btn_thumbs_up).setOnClickListener(
                            new ThumbsUpClickListener(fragment, content));
                    // Both listeners are replaced on every load, so feedback always carries the id
                    // of the latest content.
                    fragment.getView().findViewById(R.id.btn_thumbs_down).setOnClickListener(
                            new ThumbsDownClickListener(fragment, content));
                }
                break;

            default:
                break;
        }
    }
}
