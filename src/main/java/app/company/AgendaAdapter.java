/*
 * Shows agenda items in a RecyclerView, one row per item, holding its task text. The constructor
 * builds one LayoutInflater from the context. onCreateViewHolder uses that inflater for each row
 * and wraps the row in an AgendaViewHolder. onBindViewHolder copies the task of the item at the
 * bound position into that holder.
 */
package app.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.AgendaItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AgendaAdapter extends RecyclerView.Adapter {
    @NotNull
    public final Context context;
    @NotNull
    public final ArrayList<AgendaItem> items;
    @NotNull
    public LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AgendaViewHolder instances.
        AgendaViewHolder agendaViewHolder = (AgendaViewHolder) holder;
        AgendaItem item = this.items.get(position);
        TextView taskView = agendaViewHolder.taskView;
        // taskView is null when the row layout has no txtAgenda view; the row is then left
        // unbound.
        if (taskView != null) {
            taskView.setText(item.getTask());
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so layout params resolve.
        View view = this.inflater.inflate(R.layout.agenda_item, viewGroup, false);
        return new AgendaViewHolder(view);
    }

    public AgendaAdapter(@NotNull Context context, @NotNull ArrayList<AgendaItem> items) {
        super();
        this.context = context;
        this.items = items;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        this.inflater = layoutInflater;
    }

    public static final class AgendaViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public TextView taskView;

        public AgendaViewHolder(@NotNull View itemView) {
            super(itemView);
            this.taskView = (TextView) itemView.findViewById(R.id.txtAgenda);
        }
    }
}
