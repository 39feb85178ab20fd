package com.solvivik.morecast.network.model.user;

import S3.a_2;
import S3.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the like ranking: first, last, next and previous hold the paging values, and total
 * is a separate count.
 */
public class LikeRankingResultModel {
    @a_2
    @c_2("first")
    private String first;

    @a_2
    @c_2("last")
    private String last;

    @a_2
    @c_2("next")
    private String next;

    @a_2
    @c_2("total")
    private int total;

    @a_2
    @c_2("previous")
    private String previous;

    @a_2
    @c_2("result")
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

    public LikeRankingResultList getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public static class LikeRankingResultList {
        @a_2
        @c_2("country")
        private String country;

        @a_2
        @c_2("users")
        private ArrayList<LikeRankingUserModel> users;


        /**
         * Starts with an empty list so addUser and getUsers work on an instance created here.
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
         * Returns the backing list itself, so changes made through it change this result.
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
            @a_2
            @c_2("user_id")
            private String user_id;
            @a_2
            @c_2("user_name")
            private String user_name;
            @a_2
            @c_2("thanks_count")
            private int thanks_count;
            @a_2
            @c_2("rank")
            private int rank;

            /**
             * Both trailing arguments are int, so swapping thanks_count and rank still compiles.
             * Keep the order user_id, user_name, thanks_count, rank.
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

            public int getThanksCount() {
                return thanks_count;
            }

            /**
             * Getter names keep the underscore of the mapped keys.
             */
            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            @Override
            public String toString() {
                // Prints rank before thanks_count, the reverse of the constructor order.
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
        // Nests result, so the output includes every user's toString.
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
