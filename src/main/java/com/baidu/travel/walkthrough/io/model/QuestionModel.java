package com.baidu.travel.walkthrough.io.model;

import java.util.List;

/**
 * The frequently asked questions page: Infolist of {Question, Answer}. It is shown as a list by
 * way of convertToList.
 */
public class QuestionModel {
    public List<QuestionItem> Infolist;

    /**
     * One question and its answer.
     */
    public static class QuestionItem {
        public String Question;
        public String Answer;
    }

    /**
     * A list with one entry per question: the question as Title, the answer as Desc.
     */
    public AbsBaseListModel<CommonListEntry> convertToList() {
        CommonListModel list = new CommonListModel();
        if (Infolist != null) {
            for (QuestionItem item : Infolist) {
                CommonListEntry entry = new CommonListEntry();
                entry.Title = item.Question;
                entry.Desc = item.Answer;
                list.Infolist.add(entry);
            }
        }
        return list;
    }
}
