/*
 * Groups two parts of one result: a MineBean for the current user's own standing and a list of
 * RankingListBean rows. Both nested types are plain holders with getter and setter pairs. No
 * method checks or derives any value, so null fields and empty lists pass through unchanged. Only
 * MineBean implements Serializable, so it is the only part of this result that can go through Java
 * serialisation on its own.
 */
package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * Invite leaderboard and the user's own place.
 */
public class InviteListBean {
    private MineBean mine;
    /**
     * The field keeps its underscore name, so its accessors are getRanking_list and
     * setRanking_list. The getter returns the same list reference the setter stored, and nothing
     * here sorts or copies the rows.
     */
    private List<RankingListBean> ranking_list;

    public MineBean getMine() {
        return mine;
    }

    public void setMine(MineBean mine) {
        this.mine = mine;
    }

    public List<RankingListBean> getRanking_list() {
        return ranking_list;
    }

    public void setRanking_list(List<RankingListBean> ranking_list) {
        this.ranking_list = ranking_list;
    }

    /**
     * Declares no serialVersionUID, so the runtime derives one from the class shape, and adding or
     * removing a field changes that value.
     */
    public static class MineBean implements Serializable {
        private String avatarUrl;
        private String name;
        /**
         * The rank is a primitive int, so it reads as 0 rather than null when it is never set.
         */
        private int rank;
        /**
         * inviteAmount and inviteCny are strings, while inviteRate is a double, so only the rate
         * is numeric here; any sum over the amounts needs a parse first.
         */
        private String inviteAmount;
        private String inviteCny;
        private double inviteRate;
        private int inviteUserCount;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getInviteAmount() {
            return inviteAmount;
        }

        public void setInviteAmount(String inviteAmount) {
            this.inviteAmount = inviteAmount;
        }

        public String getInviteCny() {
            return inviteCny;
        }

        public void setInviteCny(String inviteCny) {
            this.inviteCny = inviteCny;
        }

        public double getInviteRate() {
            return inviteRate;
        }

        public void setInviteRate(double inviteRate) {
            this.inviteRate = inviteRate;
        }

        public int getInviteUserCount() {
            return inviteUserCount;
        }

        public void setInviteUserCount(int inviteUserCount) {
            this.inviteUserCount = inviteUserCount;
        }
    }

    /**
     * Unlike MineBean, it has no rank or rate field and does not implement Serializable.
     */
    public static class RankingListBean {
        private String avatarUrl;
        private String name;
        private String amount;
        private String cny;
        private int inviteUserCount;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCny() {
            return cny;
        }

        public void setCny(String cny) {
            this.cny = cny;
        }

        public int getInviteUserCount() {
            return inviteUserCount;
        }

        public void setInviteUserCount(int inviteUserCount) {
            this.inviteUserCount = inviteUserCount;
        }
    }
}
