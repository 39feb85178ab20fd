/*
 * Models one page of a like ranking parsed from JSON by Gson. The outer object carries paging
 * values (first, last, next and previous as strings, plus an int total), and its result holds a
 * country and a list of ranked users. Callers read the page through getResult, then getUsers, and
 * each user entry gives its id, name, thanks count and rank. Entries can also be built in code
 * through the user constructor and added with addUser, which relies on the list the result
 * constructor creates.
 */
package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LikeRankingResultModel {
    @Expose
    @SerializedName("first")
    private String first;

    @Expose
    @SerializedName("last")
    private String last;

    @Expose
    @SerializedName("next")
    private String next;

    /**
     * Stays 0 when the key is absent, because the field is a primitive int.
     */
    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("previous")
    private String previous;

    @Expose
    @SerializedName("result")
    private LikeRankingResultList result;

    public String getFirst() {
        return first;
    }

    public String getLast() {
        return last;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    /**
     * Returns null when the JSON has no result key, so callers must check before reading users.
     */
    public LikeRankingResultList getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public static class LikeRankingResultList {
        @Expose
        @SerializedName("country")
        private String country;

        @Expose
        @SerializedName("users")
        private ArrayList<LikeRankingUserModel> users;


        /**
         * Starts with an empty list so addUser works on an instance built in code; when Gson runs
         * this constructor and the JSON lacks a users key, the list stays empty rather than null.
         */
        public LikeRankingResultList() {
            users = new ArrayList<>();
        }


        public void addUser(LikeRankingUserModel userModel) {
            users.add(userModel);
        }

        public String getCountry() {
            return country;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
         * this model.
         */
        public List<LikeRankingUserModel> getUsers() {
            return users;
        }

        @Override
        public String toString() {
            return "LikeRankingResultList{" +
                    "country='" + country + '\'' +
                    ", users=" + users +
                    '}';
        }

        public static class LikeRankingUserModel {
            @Expose
            @SerializedName("user_id")
            private String user_id;
            @Expose
            @SerializedName("user_name")
            private String user_name;
            @Expose
            @SerializedName("thanks_count")
            private int thanks_count;
            @Expose
            @SerializedName("rank")
            private int rank;

            /**
             * Lets callers build entries in code, for example new LikeRankingUserModel("u1",
             * "Ann", 12, 3) for a user ranked third with 12 thanks.
             */
            public LikeRankingUserModel(String user_id, String user_name, int thanks_count, int rank) {
                this.user_id = user_id;
                this.user_name = user_name;
                this.thanks_count = thanks_count;
                this.rank = rank;
            }

            public int getRank() {
                return rank;
            }

            /**
             * Exposes the JSON key thanks_count, the number of likes counted for this user.
             */
            public int getThanksCount() {
                return thanks_count;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            @Override
            public String toString() {
                // Rank and thanks_count are printed inside quotes even though both are ints.
                return "LikeRankingUserModel{" +
                        "user_id='" + user_id + '\'' +
                        ", user_name='" + user_name + '\'' +
                        ", rank='" + rank + '\'' +
                        ", thanks_count='" + thanks_count + '\'' +
                        '}';
            }
        }

    }

    @Override
    public String toString() {
        // Nests the result's own toString, so one call prints the paging values, the country and
        // every user entry.
        return "LikeRankingResultModel{" +
                "first='" + first + '\'' +
                ", last='" + last + '\'' +
                ", next='" + next + '\'' +
                ", total='" + total + '\'' +
                ", previous='" + previous + '\'' +
                ", result=" + result +
                '}';
    }

}
