/*
 * Stand-in for the Umeng feedback SDK's FeedbackFragment (com.umeng.fb.fragment.FeedbackFragment):
 * the feedback screen of one conversation: its messages, a text box and a send button. Messages
 * are kept on the device (no Umeng server here).
 */
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

public class FeedbackFragment extends Fragment {

    private static final String ARG_CONVERSATION = "conversation_id";

    private Conversation conversation;
    private ArrayAdapter<String> adapter;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONVERSATION, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String id = getArguments() == null ? null : getArguments().getString(ARG_CONVERSATION);
        conversation = id == null ? new FeedbackAgent(getActivity()).getDefaultConversation()
                : new Conversation(getActivity(), id);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        input.setHint("请输入您的反馈意见");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    conversation.addUserReply(text);
                    input.setText("");
                    refresh();
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        refresh();
        return root;
    }

    /** Shows the conversation's messages again. */
    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(conversation.getReplies());
            adapter.notifyDataSetChanged();
        }
    }
}
