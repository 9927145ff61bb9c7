/*
 * Holds the parsed reply for the current photography contest. A status code and message wrap one
 * DataEntity, which describes the contest itself (banner image, number, title, sketch, winner
 * counts) and lists its photos as PicsEntity items. Every field is private and has only a getter,
 * so values come in from parsing and are read as they stand.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

/**
 * The current photography contest: {code ("0" = failure), message, data:{...}}.
 */
public class PhotographyCompetitionBean {

    /**
     * Kept as text, not int, so a status check has to compare strings such as "0".
     */
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * phase is the contest number as text; first, second and third are the winner counts.
     */
    public static class DataEntity {
        private int id;
        private String imgUrl;
        private String phase;
        private String phaseTitle;
        private String sketch;
        /**
         * first, second and third are strings even though they hold counts, so they must be parsed
         * before any arithmetic.
         */
        private String first;
        private String second;
        private String third;
        /**
         * Has no default list, so this is null when the reply carries no pics array.
         */
        private List<PicsEntity> pics;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPhase() {
            return phase;
        }

        public String getPhaseTitle() {
            return phaseTitle;
        }

        public String getSketch() {
            return sketch;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        public String getThird() {
            return third;
        }

        public List<PicsEntity> getPics() {
            return pics;
        }

        /**
         * One contest photo: id opens its details, thumbnailUrl is shown in the grid.
         */
        public static class PicsEntity {
            private int id;
            private String imgUrl;
            private String thumbnailUrl;
            private String title;

            public int getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
