/*
 * Response model of the user's favorite stations. Each station nests a GeoInfo with coordinates
 * and text, and a FreeState with the counts of free quick and slow points.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表
 */
public class CollectList extends BaseData{

    private static final long serialVersionUID = 1311547715277633900L;
    
    public static class CollectStationInfo implements Serializable{

        private static final long serialVersionUID = 112782693042500546L;
        
        public static class GeoInfo implements Serializable{

            private static final long serialVersionUID = -8934920861225364916L;
            /**
             * Plain double coordinates; location holds the text form.
             */
            public double latitude;
            public double longitude;
            public String location;
        }
        
        public static class FreeState implements Serializable{

            private static final long serialVersionUID = -169089885790009666L;
            
            public int free_quick_num;
            public int free_slow_num;
        }

        public String title;
        
        public int carrier_id;
        
        /**
         * Prices here are strings, so they must be parsed before any arithmetic.
         */
        public String elec_price;
        
        public String serv_price;
        
        public String carrier_name;
        
        /**
         * Counts are ints; fast_num and slow_num sit beside total_num, and free counts live in
         * free_state.
         */
        public int total_num;
        
        public String station_id;
        
        public GeoInfo geo;
        
        public int slow_num;
        
        public int fast_num;
        
        public int is_ground;
        
        public String open_time;
        
        /**
         * A list of strings, one per station picture.
         */
        public List<String> pics;
        
        public FreeState free_state;

    }
    
    public List<CollectStationInfo> info;

}
