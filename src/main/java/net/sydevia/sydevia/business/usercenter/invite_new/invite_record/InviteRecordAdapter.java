/*
 * Lists invite records in a RecyclerView. Each row shows the phone number, plus the real name when
 * the status is not 0, the formatted creation time and a status label. addRecords appends and
 * clearRecords empties; each redraws the whole list. Rows are inflated with the context passed to
 * the constructor.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.invite_record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.invite.InviteRecord;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

public class InviteRecordAdapter extends RecyclerView.Adapter<InviteRecordAdapter.RecordHolder> {
    /**
     * Starts empty. The null checks in the other methods keep a null list showing zero rows.
     */
    private List<InviteRecord> records = new ArrayList<>();
    private Context c;

    public InviteRecordAdapter(Context c) {
        this.c = c;
    }

    /**
     * Appends after the existing rows in the given order, so successive loads add to the list.
     */
    public void addRecords(List<InviteRecord> recordList) {
        if (records == null) {
            records = new ArrayList<>();
        }
        records.addAll(recordList);
        notifyDataSetChanged();
    }

    /**
     * Calls notifyDataSetChanged here, so the visible list empties as soon as the records are
     * cleared.
     */
    public void clearRecords() {
        if (records != null) {
            records.clear();
        }
        notifyDataSetChanged();
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        private TextView phoneText;
        private TextView timeText;
        private TextView statusLabel;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            phoneText = itemView.findViewById(R.id.tv_phone);
            timeText = itemView.findViewById(R.id.tv_time);
            statusLabel = itemView.findViewById(R.id.tv_status);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        if (records != null) {
            // Status 0 shows the bare phone number. Any other status appends the real name in
            // parentheses, for example status 1 gives phone(name).
            if (records.get(position).getInvit_status() != 0) {
                holder.phoneText.setText(records.get(position).getUser_phone_number() + "(" + records.get(position).getRealname() + ")");
            } else {
                holder.phoneText.setText(records.get(position).getUser_phone_number());
            }
            // The creation time is rendered with the DATE_FORMAT_YMDHM pattern.
            holder.timeText.setText(DateUtils.formatDate(records.get(position).getCreate_time(), DateUtils.DATE_FORMAT_YMDHM));
            holder.statusLabel.setText(statusText(records.get(position).getInvit_status()));
        }
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(c).inflate(R.layout.item_invite_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return records == null ? 0 : records.size();
    }

    /**
     * 被邀请用户状态对应的文字
     */
    public String statusText(int status) {
        String statusStr;
        switch (status) {
            case 0:
                statusStr = "已注册";
                break;
            case 1:
                statusStr = "已认证";
                break;
            case 2:
                statusStr = "已用车";
                break;
            default:
                statusStr = "未知";
                break;
        }
        return statusStr;
    }
}
