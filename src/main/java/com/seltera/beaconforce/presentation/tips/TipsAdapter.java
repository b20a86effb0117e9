/*
 * Backs a list view with a list of MessageType items, each drawn with the tip_item layout as text,
 * a formatted date and an icon. getView handles two kinds of item. A UserRecommendation is matched
 * by type against the recommendation map held by FirestoreService.INSTANCE. A Monitor row shows
 * generic feedback text, replaced by a pillar-specific sentence when its pillar type is known.
 * Strings for Monitor rows come from the context of the public fragment field, which callers set
 * after construction; while it is null, those rows get no text. Icons are found by drawable name
 * at run time, with info_bubble as the fallback.
 */
package com.seltera.beaconforce.presentation.tips;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.MessageType;
import com.seltera.beaconforce.domain.models.Monitor;
import com.seltera.beaconforce.domain.models.Recommendation;
import com.seltera.beaconforce.domain.models.UserRecommendation;
import com.seltera.beaconforce.presentation.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TipsAdapter extends BaseAdapter {
    /**
     * Source of the Context for the strings on Monitor rows. UserRecommendation rows never read
     * it.
     */
    @Nullable
    public BaseFragment fragment = null;
    /**
     * Held by reference, not copied, so changes the owner makes to this list appear once the view
     * refreshes.
     */
    @NotNull
    public final ArrayList<MessageType> tips;

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    public TipsAdapter(@NotNull ArrayList<MessageType> tips) {
        super();
        this.tips = tips;
    }

    @NotNull
    @Override
    public View getView(int position, @Nullable View convertView, @Nullable ViewGroup parent) {
        MessageType tip = tips.get(position);
        // A recycled convertView is refilled in place. Otherwise a new row is inflated with
        // attachToRoot false, because the list view attaches rows itself.
        View listItem = convertView;
        if (listItem == null) {
            Context context = null;
            if (parent != null) {
                context = parent.getContext();
            }
            listItem = LayoutInflater.from(context).inflate(R.layout.tip_item, parent, false) ;
        }
        TextView textView = listItem.findViewById(R.id.tipItemTextView);
        TextView dateView = listItem.findViewById(R.id.tipDateTextView);
        ImageView imageView = listItem.findViewById(R.id.tipItemImageView);
        // Full weekday, abbreviated month, two-digit day and four-digit year, in the default
        // locale.
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy");

        if (tip instanceof UserRecommendation) {
            // The recommendation is chosen by the row's type key. When no entry matches, none of
            // the row's views are set in this branch.
            Map<String, Recommendation> recommendations = FirestoreService.INSTANCE.getRecommendationMap();
            Recommendation recommendation = recommendations.get(((UserRecommendation) tip).getType());
            if (recommendation != null) {
                // A level of exactly "high" shows the award text. Any other level, including null,
                // shows the action text.
                if (Objects.equals((((UserRecommendation) tip).getLevel()), "high"))
                    textView.setText(recommendation.getAward());
                else
                    textView.setText(recommendation.getAction());
                dateView.setText(displayFormat.format(tip.getDate()));
                Integer iconResId = null;
                if (parent != null) {
                    Resources resources = parent.getResources();
                    if (resources != null) {
                        Context parentContext = parent.getContext();
                        // The icon name is the recommendation type followed by _icon, so type t
                        // looks up drawable t_icon. getIdentifier returns 0 when no such drawable
                        // exists, which sends control to the info_bubble fallback.
                        iconResId = resources.getIdentifier(recommendation.getType() + "_icon", "drawable", parentContext == null ? null : parentContext.getPackageName());
                    }
                }
                if (iconResId != null && iconResId != 0) {
                    imageView.setImageResource(iconResId);
                } else {
                    iconResId = 0;
                    if (parent != null) {
                        Resources resources = parent.getResources();
                        if (resources != null) {
                            Context parentContext = parent.getContext();
                            iconResId = resources.getIdentifier("info_bubble", "drawable", parentContext == null ? null : parentContext.getPackageName());
                        }
                    }
                    // If info_bubble is also missing, the ImageView keeps whatever image it
                    // already had.
                    if (iconResId != null && iconResId != 0) {
                        imageView.setImageResource(iconResId);
                    }
                }
            }
        } else if (tip instanceof Monitor) {
            Fragment owner = this.fragment;
            Context ownerContext = owner == null ? null : owner.getContext();
            // Generic feedback text is set first and is replaced below only when both a pillar
            // label and the recommendation template resolve.
            textView.setText(ownerContext == null ? null : ownerContext.getString(R.string.feedback_generic));
            dateView.setText(displayFormat.format(tip.getDate()));
            Integer iconResId = null;
            if (parent != null) {
                Resources resources = parent.getResources();
                if (resources != null) {
                    Context parentContext = parent.getContext();
                    iconResId = resources.getIdentifier("info_bubble", "drawable", parentContext == null ? null : parentContext.getPackageName());
                }
            }
            if (iconResId != null && iconResId != 0) {
                imageView.setImageResource(iconResId);
            }
            // As on the monitor screen, only a String value under pillarType counts.
            Object startPillar = ((Monitor)tip).getStartValues().get("pillarType");
            String pillarType = null;
            if (startPillar instanceof String) {
                pillarType = (String) startPillar;
            }
            if (pillarType != null) {
                String monitorPillar = null;
                Fragment fragment;
                // Uses the same key-to-label mapping as the monitor screen, but each label needs a
                // non-null fragment with a context. An unknown key leaves monitorPillar null, so
                // the generic text stays.
                switch (pillarType) {
                    case "feedback":
                        fragment = this.fragment;
                        if (fragment != null) {
                            Context context = fragment.getContext();
                            if (context != null)
                                monitorPillar = context.getString(R.string.pillars_feedback_short);
                        }
                        break;
                    case "improvement":
                        fragment = this.fragment;
                        if (fragment != null) {
                            Context context = fragment.getContext();
                            if (context != null)
                                monitorPillar = context.getString(R.string.pillars_improvement_long);
                        }
                        break;
                    case "control":
                        fragment = this.fragment;
                        if (fragment != null) {
                            Context context = fragment.getContext();
                            if (context != null)
                                monitorPillar = context.getString(R.string.pillars_control_long);
                        }
                        break;
                    case "goals":
                        fragment = this.fragment;
                        if (fragment != null) {
                            Context context = fragment.getContext();
                            if (context != null)
                                monitorPillar = context.getString(R.string.pillars_goals_long);
                        }
                        break;
                    case "challenges":
                        fragment = this.fragment;
                        if (fragment != null) {
                            Context context = fragment.getContext();
                            if (context != null)
                                monitorPillar = context.getString(R.string.pillars_challenges_long);
                        }
                        break;
                    case "social":
                        fragment = this.fragment;
                        if (fragment != null) {
                            Context context = fragment.getContext();
                            if (context != null)
                                monitorPillar = context.getString(R.string.pillars_social_long);
                        }
                        break;
                    case "risk":
                        fragment = this.fragment;
                        if (fragment != null) {
                            Context context = fragment.getContext();
                            if (context != null)
                                monitorPillar = context.getString(R.string.pillars_risk_long);
                        }
                        break;
                    default: break;
                }
                // feedback_recommendation's (0) placeholder receives the pillar label; for
                // example, pillarType risk inserts the pillars_risk_long string.
                String tipBasic = null;
                Fragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    Context context = fragment2.getContext();
                    if (context != null)
                        tipBasic = context.getString(R.string.feedback_recommendation);
                }
                if (monitorPillar !=  null && tipBasic != null)
                    textView.setText(tipBasic.replace("(0)", monitorPillar));
            }
        }
        return listItem;
    }
}
