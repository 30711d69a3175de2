/*
 * Shows stored notifications in a RecyclerView, one row per NotificationsModel in the array it
 * holds. Each row shows the title, message and created time, and a tap asks MainActivity to play
 * the row's raw sound or URL. updateData and clearData replace the array and refresh the list;
 * setListData only replaces it. getItemCount reads the array's length, so an array must be set
 * before the list lays out.
 */
package za.co.prinotra.vigilant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationsAdapter extends
        RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private Datapool dp;
    private Context ctx;
    private NotificationsModel[] notificationsModel;
    private LinearLayout llNotifications;
    private MainActivity mainActivity;
    private WebView myWebView;


    public NotificationsAdapter(Context ctx, MainActivity mainActivity) {
        this.ctx = ctx;
        this.mainActivity = mainActivity;
        this.myWebView = myWebView;
        dp = Datapool.getInstance();
    }

    public void clearData() {
        // An empty array rather than null lets getItemCount return 0.
        notificationsModel = new NotificationsModel[0];
        notifyDataSetChanged();
    }

    public void updateData(NotificationsModel[] newData) {
        notificationsModel = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notificationsModel.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifications_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NotificationsModel model = getValueAt(position);

        // Null entries in the array bind nothing.
        if (model != null) {
            setupValuesInWidgets(holder, model);
        }
    }

    private NotificationsModel getValueAt(int position) {
        return notificationsModel[position];
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout appRecord;
        TextView tvTitle, tvMessage, tvCreated;
        ImageView imgType;

        public ViewHolder(View itemView) {
            super(itemView);
            this.appRecord = itemView.findViewById(R.id.appRecord);

            this.tvTitle = itemView.findViewById(R.id.tvTitle);

            this.tvMessage = itemView.findViewById(R.id.tvMessage);

            this.tvCreated = itemView.findViewById(R.id.tvCreated);

        }

        public void bind(NotificationsModel notificationsModel) {
        }
    }

    private void setupValuesInWidgets(ViewHolder holder,
                                      final NotificationsModel notificationsModel) {
        if (notificationsModel != null) {
            // created holds Unix seconds; "1700000000" becomes 1700000000000 ms. The pattern uses
            // the device's time zone, so "0" shows the epoch in local time, and a non-numeric
            // value throws NumberFormatException.
            long timestamp = Long.parseLong(notificationsModel.getCreated()) * 1000;
            Date date = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = sdf.format(date);

            holder.tvTitle.setText(notificationsModel.getTitle());
            holder.tvMessage.setText(notificationsModel.getMessage());
            holder.tvCreated.setText(formattedDate);

            // Set on every bind, replacing the previous listener, so a recycled row plays the
            // model it now shows.
            holder.appRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Tapped on notification: ");

                    String msgType = notificationsModel.getMsgType();
                    String msgSrc = notificationsModel.getMsgSrc();
                    String msgUrl = notificationsModel.getMsgUrl();
                    String soundFile = notificationsModel.getSoundFile();

                    // A source of "0" means a raw resource, matching how the messaging service
                    // chooses playback.
                    if (msgSrc.equals("0")) {
                        System.out.println("Tapped on notification: "+soundFile);
                        mainActivity.playRawSound(soundFile);
                    } else {
                        System.out.println("Tapped on notification: "+msgUrl);
                        mainActivity.playURLSound(msgUrl);
                    }
                }
            });
        }
    }

    /**
     * Does not notify the adapter, so the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setListData(NotificationsModel[] listData) {
        this.notificationsModel = listData;
    }

}
