/*
 * Pairs a question with the position of the answer picked on screen.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * A question of a platform questionnaire; selectPosition is the answer chosen here (-1 none).
 */
public class ChannelQuestionBean {
    private String id;
    private String question;
    /**
     * Starts at -1 so that no answer differs from position 0, the first option. Setting -1 again
     * clears the choice.
     */
    private int selectPosition = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
