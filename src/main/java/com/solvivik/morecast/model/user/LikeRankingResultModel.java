/*
 * Models one page of a thanks-count ranking that Gson parses: paging links (first, last, next,
 * previous), a total, and a nested result holding a country and its list of user entries. The
 * nested static classes chain from the page to LikeRankingResultList to LikeRankingUserModel.
 * getUsers returns the same list that addUser appends to, so entries added after parsing are seen
 * by every holder of that list.
 */
package com.solvivik.morecast.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LikeRankingResultModel {

    @SerializedName("first")
    @Expose
    private String first;

    @SerializedName("last")
    @Expose
    private String last;

    @SerializedName("next")
    @Expose
    private String next;

    /**
     * Parsed as an int, yet toString wraps it in quotes like the string fields.
     */
    @SerializedName("total")
    @Expose
    private int total;

    @SerializedName("previous")
    @Expose
    private String previous;

    /**
     * Has no initializer, so it stays null when the JSON has no "result" key; callers of getResult
     * must allow for that.
     */
    @SerializedName("result")
    @Expose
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

    public int getTotal() {
        return total;
    }

    public String getPrevious() {
        return previous;
    }

    public LikeRankingResultList getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "LikeRankingResultModel{" +
                "first='" + first + '\'' +
                ", last='" + last + '\'' +
                ", next='" + next + '\'' +
                ", total='" + total + '\'' +
                ", previous='" + previous + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Static nested class, so it can be created and parsed without an outer page instance.
     */
    public static class LikeRankingResultList {

        @SerializedName("country")
        @Expose
        private String country;

        /**
         * Starts as an empty list, so addUser works on an instance built without JSON, and the
         * list stays empty when the "users" key is absent.
         */
        @SerializedName("users")
        @Expose
        private ArrayList<LikeRankingUserModel> users = new ArrayList<>();

        public String getCountry() {
            return country;
        }

        /**
         * Returns the backing list itself, not a copy; changes made through it alter this object.
         */
        public List<LikeRankingUserModel> getUsers() {
            return users;
        }

        /**
         * Appends at the end with no check for duplicates or null, so the order of entries is the
         * order of the calls.
         */
        public void addUser(LikeRankingUserModel likeRankingUserModel) {
            this.users.add(likeRankingUserModel);
        }

        @Override
        public String toString() {
            return "LikeRankingResultList{" +
                    "country='" + country + '\'' +
                    ", users=" + users +
                    '}';
        }

        public static class LikeRankingUserModel {
            @SerializedName("user_id")
            @Expose
            private String user_id;

            @SerializedName("user_name")
            @Expose
            private String user_name;

            @SerializedName("thanks_count")
            @Expose
            private int thanks_count;

            @SerializedName("rank")
            @Expose
            private int rank;

            /**
             * Stores the values as given, with no range check on rank or thanks_count; it lets
             * client code build entries for addUser.
             */
            public LikeRankingUserModel(String user_id, String user_name, int thanks_count, int rank) {
                this.user_id = user_id;
                this.user_name = user_name;
                this.thanks_count = thanks_count;
                this.rank = rank;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            /**
             * The getter uses a camel-case name while the field keeps its JSON-style name.
             */
            public int getThanksCount() {
                return thanks_count;
            }

            public int getRank() {
                return rank;
            }

            @Override
            public String toString() {
                // Lists rank before thanks_count, the reverse of their declaration order.
                return "LikeRankingUserModel{" +
                        "user_id='" + user_id + '\'' +
                        ", user_name='" + user_name + '\'' +
                        ", rank='" + rank + '\'' +
                        ", thanks_count='" + thanks_count + '\'' +
                        '}';
            }
        }

    }
}
