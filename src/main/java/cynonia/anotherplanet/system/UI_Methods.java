/*
 * Static helpers that turn stored game values into what the screens show: character names and item
 * keys become drawable resource ids, place, job and item keys become display text, and numeric
 * strings on the Role and Friend records become tiers, reply lines or true/false checks. The
 * methods share no fields; the shared state is the LitePal database, where enterTime, tired and
 * mind read the first Role row and message reads every Friend row. message also calls
 * Web.clearMessage for each friend whose message it collects. getRealPath copies a picked content
 * Uri into one fixed private file, and shotOrder builds a random ordering from 1 to 7.
 */
package cynonia.anotherplanet.system;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Friend;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.web.Web;

public class UI_Methods {
    /**
     * Maps a character name to its portrait resource id in R.mipmap; matching is exact and
     * case-sensitive, any unlisted name returns 0, and a null name throws a NullPointerException
     * from the string switch.
     */
    public static int photo(String name){
        switch (name){
            case "Steven":
                return R.mipmap.p001;
            case "Bruce": return R.mipmap.p002;
            case "Evan": return R.mipmap.p003;
            case "Alfred": return R.mipmap.p004;
            case "Denny": return R.mipmap.p005;
            case "Dylan": return R.mipmap.p006;
            case "Fred": return R.mipmap.p007;
            case "George": return R.mipmap.p008;
            case "David": return R.mipmap.p009;
            case "Henry": return R.mipmap.p010;
            case "Benson": return R.mipmap.p011;
            case "Garfield": return R.mipmap.p012;
            case "Kevin": return R.mipmap.p013;
            case "Jimmy": return R.mipmap.p014;
            case "Nick": return R.mipmap.p015;
            case "Lorin": return R.mipmap.p016;
            case "Marks": return R.mipmap.p017;
            case "Andrew": return R.mipmap.p018;
            case "Owen": return R.mipmap.p019;
            case "Patrick": return R.mipmap.p020;
            case "Richard": return R.mipmap.p021;
            case "Martin": return R.mipmap.p022;
            case "Keith": return R.mipmap.p023;
            case "Howard": return R.mipmap.p024;
            case "Andy": return R.mipmap.p025;
            case "Warren": return R.mipmap.p026;
            case "Eric": return R.mipmap.p027;
            case "Cliff": return R.mipmap.p028;
            case "Ford": return R.mipmap.p029;
            case "Marcus": return R.mipmap.p030;
            case "Alina": return R.mipmap.p031;
            case "Amy": return R.mipmap.p032;
            case "Ailsa": return R.mipmap.p033;
            case "Angelia": return R.mipmap.p034;
            case "Chelsea": return R.mipmap.p035;
            case "Doris": return R.mipmap.p036;
            case "Emily": return R.mipmap.p037;
            case "Claudia": return R.mipmap.p038;
            case "Daphne": return R.mipmap.p039;
            case "Gina": return R.mipmap.p040;
            case "Jennifer": return R.mipmap.p041;
            case "Karen": return R.mipmap.p042;
            case "Hannah": return R.mipmap.p043;
            case "Isabella": return R.mipmap.p044;
            case "Juliana": return R.mipmap.p045;
            case "Lily": return R.mipmap.p046;
            case "Haley": return R.mipmap.p047;
            case "Louisa": return R.mipmap.p048;
            case "Miranda": return R.mipmap.p049;
            case "Monica": return R.mipmap.p050;
            case "Phyllis": return R.mipmap.p051;
            case "Rita": return R.mipmap.p052;
            case "Sally": return R.mipmap.p053;
            case "Ophelia": return R.mipmap.p054;
            case "Shirley": return R.mipmap.p055;
            case "Melissa": return R.mipmap.p056;
            case "Paula": return R.mipmap.p057;
            case "Tanya": return R.mipmap.p058;
            case "Winnie": return R.mipmap.p059;
            case "Sophia": return R.mipmap.p060;
            case "Frank": return R.mipmap.p061;
            case "Ivan": return R.mipmap.p062;
            case "Gabriel": return R.mipmap.p063;
            case "Jacob": return R.mipmap.p064;
            case "Jeffery": return R.mipmap.p065;
            case "Brant": return R.mipmap.p066;
            case "Charles": return R.mipmap.p067;
            case "Edwin": return R.mipmap.p068;
            case "Justin": return R.mipmap.p069;
            case "Kenny": return R.mipmap.p070;
            case "Matthew": return R.mipmap.p071;
            case "Neil": return R.mipmap.p072;
            case "Randall": return R.mipmap.p073;
            case "Rex": return R.mipmap.p074;
            case "Scott": return R.mipmap.p075;
            case "Simon": return R.mipmap.p076;
            case "Tyler": return R.mipmap.p077;
            case "Wesley": return R.mipmap.p078;
            case "Leo": return R.mipmap.p079;
            case "Chris": return R.mipmap.p080;
            case "Amanda": return R.mipmap.p081;
            case "Ashley": return R.mipmap.p082;
            case "Camille": return R.mipmap.p083;
            case "Connie": return R.mipmap.p084;
            case "Constance": return R.mipmap.p085;
            case "Debbie": return R.mipmap.p086;
            case "Dolores": return R.mipmap.p087;
            case "Esther": return R.mipmap.p088;
            case "Jessica": return R.mipmap.p089;
            case "Iris": return R.mipmap.p090;
            case "Peggy": return R.mipmap.p091;
            case "Ruth": return R.mipmap.p092;
            case "Lena": return R.mipmap.p093;
            case "Sandra": return R.mipmap.p094;
            case "Vanessa": return R.mipmap.p095;
            case "Teresa": return R.mipmap.p096;
            case "Rebecca": return R.mipmap.p097;
            case "Natalie": return R.mipmap.p098;
            case "Lorraine": return R.mipmap.p099;
            case "Zoey" : return R.mipmap.p100;
            default: return 0;
        }
    }
    /**
     * Appends two entries per friend with a pending message, the friend's name and then the
     * message text, to the caller's list and returns that same list, so readers must walk it in
     * pairs: two friends with messages add four entries. Web.clearMessage is called for each
     * collected friend right after its pair is added; friends whose message is the empty string
     * are skipped and left untouched.
     */
    public static List<String> message(List<String>  stringList){
        List<Friend> friends= LitePal.findAll(Friend.class);
        for(Friend friend:friends){
            if(!friend.getFriendmessage().equals("")){
                stringList.add(friend.getFriend());
                stringList.add(friend.getFriendmessage());
                Web.clearMessage(friend.getFriend());
            }
        }
        return stringList;
    }
    public static String friendship(String friendship){
        // The string is parsed as an int, so a non-integer value throws NumberFormatException;
        // below 60 gives the first tier, 60 to 79 the second and 80 or more the third, so "75"
        // gives the middle text and "80" the top one.
        if(Integer.valueOf(friendship)<60)return "普通朋友";
        else if(Integer.valueOf(friendship)<80)return "亲密朋友";
        else return "知己";
    }
    // Checks the role's current hour against the time window of the given place
    public static boolean enterTime(String place){
        // The role's realtime field is read as epoch milliseconds in a string; the hour is then
        // taken in the Asia/Taipei zone, not the device zone, so the same instant gives the same
        // hour on any device.
        Date date=new Date(Long.parseLong(LitePal.findFirst(Role.class)
                .getRealtime()));
        Calendar calendar=Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        calendar.setTime(date);
        switch (place){
            case "CollegeLibrary":
                // The comparisons are strict, so the library is open for hours 9 through 21; at
                // 8:59 or 22:00 this returns false.
                return calendar.get(Calendar.HOUR_OF_DAY)>8&&calendar.get(Calendar.HOUR_OF_DAY)<22;
            case "CollegeOutside":
                // HOUR_OF_DAY never exceeds 23, so only hours 0 through 4 return true here.
                return calendar.get(Calendar.HOUR_OF_DAY)>23||calendar.get(Calendar.HOUR_OF_DAY)<5;
            case "Sleep":
                // True for hours 22 and 23 and for 0 through 6, a window that wraps past midnight.
                return calendar.get(Calendar.HOUR_OF_DAY)>21||calendar.get(Calendar.HOUR_OF_DAY)<7;
            case "Barcounter":
                // True for hour 23 and for 0 through 5.
                return calendar.get(Calendar.HOUR_OF_DAY)>22||calendar.get(Calendar.HOUR_OF_DAY)<6;
        }
        // Any place not listed above is never enterable by time.
        return false;
    }
    /**
     * Turns place, state, job and item keys into their display text; unknown keys, including
     * "shortstaff", which itemIcon does know, return the empty string. Some keys share one text,
     * such as the two station places and the two shop places.
     */
    public static String translation(String english){
        switch (english){
            case "CollegeCenter":return "抵达大学城区";
            case "CollegeShop": return "进入店铺";
            case "CollegeStreet": return "抵达大学城街";
            case "CollegeBar": return "进入咖啡馆";
            case "CollegeGate": return "抵达校园后门";
            case "CollegeOutside": return "抵达大学城外";
            case "CollegeInside": return "进入校园里面";
            case "CollegeStation": return "抵达列车站";
            case "CollegeLibrary": return "到达图书馆";
            case "CheckRoom": return "到达楼上";
            case "CollegeClass": return "到达楼下";
            case "CenterStreet": return "抵达中央大街";
            case "UptownBar": return "到达酒吧门口";
            case "Barcounter": return "酒吧柜台";
            case "Supermarket": return "进入超市";
            case "Backstreet": return "超市后街";
            case "BuildingRoof": return "到达楼顶";
            case "UptownRailway": return "抵达列车站";
            case "Underground": return "到达地下";
            case "StreetPark": return "抵达城区街边";
            case "UptownRestaurant": return "到达餐馆";
            case "UptownStreet": return "到达居民区";
            case "ArttownGate": return "抵达城镇入口";
            case "ArttownStreet": return "抵达街道";
            case "ArttownShop": return "进入店铺";
            case "ArttownRoad": return "抵达路边";
            case "ArttownRiver": return "抵达河岸";
            case "ArttownCenter": return "抵达城镇中心";
            case "ArttownStation": return "到达车站";
            case "asleep":return "正在睡觉";
            case "rest":return "正在休息";
            case "student":return "学生";
            case "assistance":return "助理";
            case "architect":return "建筑师";
            case "businessman":return "商人";
            case "writer":return "作家";
            case "singer":return "歌手";
            case "athlete":return "运动员";
            case "engineer":return "工程师";
            case "postman":return "快递员";
            case "police":return "警察";
            case "killer":return "杀手";
            case "free":return "无";
            case "coffee":return "咖啡";
            case "wine":return "酒";
            case "tea":return "茶";
            case "cake":return "蛋糕";
            case "chocolate":return "巧克力";
            case "cross":return "十字架";
            case "medicinebox":return "急救箱";
            case "gun":return "高速手枪";
            case "handgun":return "普通手枪";
            case "staff":return "蕴藏能量的棍子";
            case "electricsaw":return "电锯";
        }
        return "";
    }
    public static String tired(){
        // Picks a reply from two thresholds on the first Role row: above 80 active, above 60
        // active, and the rest, each split by whether mental health is above 60. With active 70
        // and mental health 50, the middle branch returns its second line. Each check runs its own
        // findFirst query.
        if (Integer.valueOf(LitePal.findFirst(Role.class).getActive()) > 80){
            if(Integer.valueOf(LitePal.findFirst(Role.class).getMentalHealth()) > 60){
                return "我通常是不会这样的，但是今天太累了我需要休息。";
            }else{
                return "回去休息吧，我可顶不住了。";
            }
        }else if(Integer.valueOf(LitePal.findFirst(Role.class).getActive()) > 60){
            if(Integer.valueOf(LitePal.findFirst(Role.class).getMentalHealth()) > 60){
                return "不觉得继续下去我的身体能受得了。";
            }else{
                return "有点累了，回去休息吧。";
            }
        }else{
            if(Integer.valueOf(LitePal.findFirst(Role.class).getMentalHealth()) > 60){
                return "我想去回去休息。";
            }else{
                return "太累了，回去休息。";
            }
        }
    }
    public static boolean mind(){
        // True when mental health is below 100 minus knowledge; with knowledge 30 the bound is 70,
        // so mental health 65 gives true and 70 gives false.
        return Integer.valueOf(LitePal.findFirst(Role.class).getMentalHealth()) <
                100-Integer.valueOf(LitePal.findFirst(Role.class).getKnowledge());
    }
    /**
     * Copies the content behind the Uri into a file named "pic" in the app's private files
     * directory, so every call overwrites the previous copy. The returned path is built the same
     * way as the target file and is returned whether or not the copy succeeded, since both caught
     * exception types only print a stack trace.
     */
    public static String getRealPath(Context context, Uri uri, ContentResolver resolver){
        try {
            InputStream inputStream = resolver.openInputStream(uri);
            File file =new File(context.getFilesDir()+"/pic");
            // Removing the existing file first means a new, shorter image cannot leave old
            // trailing bytes behind.
            if (file.exists()) {
                file.delete();
            }
            OutputStream outputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            byte[] buffer = new byte[1024];
            // The stream is read in 1024-byte chunks until read reports -1; each write uses len
            // rather than the buffer length, so a final partial chunk adds no stale bytes.
            int len = inputStream.read(buffer, 0, buffer.length);
            while (len != -1) {
                bufferedOutputStream.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }
            inputStream.close();
            bufferedOutputStream.close();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return context.getFilesDir()+"/pic";
    }
    // Shuffles 1..7 with ten random pairwise swaps and returns the first five
    public static int[] shotOrder(){
        // ends starts as the values 1 to 7; every step only swaps two entries, so the array stays
        // a permutation and the five returned numbers are always distinct values in 1 to 7.
        int[] ends={1,2,3,4,5,6,7};
        for (int i=0;i<10;i++){
            // A fresh Random is made on each of the ten passes; each case k swaps index k with
            // index (k+2) mod 7, and ten swaps may leave some positions where they started.
            int pick=new Random().nextInt(7);
            switch (pick){
                case 0:
                    // Swaps by addition and subtraction with no temporary variable; with values no
                    // larger than 7 nothing can overflow. For example, from {1,2,3,...} case 0
                    // gives ends[0]=4, ends[2]=4-3=1, ends[0]=4-1=3, which is {3,2,1,4,5,6,7}.
                    ends[0]=ends[0]+ends[2];
                    ends[2]=ends[0]-ends[2];
                    ends[0]=ends[0]-ends[2];
                    break;
                case 1:
                    ends[1]=ends[1]+ends[3];
                    ends[3]=ends[1]-ends[3];
                    ends[1]=ends[1]-ends[3];
                    break;
                case 2:
                    ends[2]=ends[2]+ends[4];
                    ends[4]=ends[2]-ends[4];
                    ends[2]=ends[2]-ends[4];
                    break;
                case 3:
                    ends[3]=ends[3]+ends[5];
                    ends[5]=ends[3]-ends[5];
                    ends[3]=ends[3]-ends[5];
                    break;
                case 4:
                    ends[4]=ends[4]+ends[6];
                    ends[6]=ends[4]-ends[6];
                    ends[4]=ends[4]-ends[6];
                    break;
                case 5:
                    // Cases 5 and 6 wrap around, pairing index 5 with 0 and index 6 with 1, so
                    // every index can move.
                    ends[5]=ends[5]+ends[0];
                    ends[0]=ends[5]-ends[0];
                    ends[5]=ends[5]-ends[0];
                    break;
                case 6:
                    ends[6]=ends[6]+ends[1];
                    ends[1]=ends[6]-ends[1];
                    ends[6]=ends[6]-ends[1];
            }
        }
        // Only the first five shuffled values are returned; the last two are dropped.
        return new int[]{ends[0],ends[1],ends[2],ends[3],ends[4]};
    }
    /**
     * Maps an item key to its icon in R.mipmap; the keys match those used by translation plus
     * "shortstaff", and any other key returns 0.
     */
    public static int itemIcon(String item){
        switch (item){
            case "wine":
                return R.mipmap.wine;
            case "coffee":
                return R.mipmap.coffee;
            case "chocolate":
                return R.mipmap.chocolate;
            case "staff":
                return R.mipmap.staff;
            case "shortstaff":
                return R.mipmap.shortstaff;
            case "handgun":
                return R.mipmap.handgun;
            case "gun":
                return R.mipmap.gun;
            case "medicinebox":
                return R.mipmap.medicinebox;
            case "cake":
                return R.mipmap.cake;
            case "tea":
                return R.mipmap.tea;
            case "cross":
                return R.mipmap.cross;
            case "electricsaw":
                return R.mipmap.electricsaw;
        }
        return 0;
    }
}
