/*
 * Persistent player-role record stored through LitePal. Because the class extends LitePalSupport,
 * its private fields map to table columns, and the inherited save and delete methods write and
 * remove rows. It groups identity (name, location, career), two time strings, three assignment
 * slots each with a state, eleven attribute values, and four more texts: connection, two message
 * fields and doing. Every field is a String and every accessor is a plain get or set.
 * Numeric-looking attributes such as age or wealth are therefore stored as text and must be parsed
 * by callers.
 */
package cynonia.anotherplanet.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * Changes made through the setters reach the stored row only after save is called again on this
 * instance.
 */
public class Role extends LitePalSupport{
    private String name;
    private String location;
    private String career;

    /**
     * Two separate time values held as text; nothing here relates them or converts them.
     */
    private String tasktime;
    private String realtime;

    /**
     * Slot n of assign pairs with assignstate n by number only. The class does not keep them
     * consistent, so a caller that changes an assignment must set its state too.
     */
    private String assign1;
    private String assign2;
    private String assign3;
    private String assignstate1;
    private String assignstate2;
    private String assignstate3;

    /**
     * Attribute block. The values are free text, so no range is enforced, and an empty or
     * non-numeric string is stored exactly as given.
     */
    private String age;
    private String height;
    private String active;
    private String strength;
    private String physicalHealth;
    private String mentalHealth;
    private String wealth;
    /**
     * connector sits among the attributes and is separate from the connection field below; the two
     * map to different columns.
     */
    private String connector;
    private String knowledge;
    private String relationship;
    private String magic;

    /**
     * Message and status texts. Setting one replaces the previous content rather than appending to
     * it.
     */
    private String connection;
    private String otherMessage;
    private String systemMessage;
    private String doing;

    /**
     * Accessors return the field as stored, which is null for a column that was never set or
     * loaded.
     */
    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getAssign1() {
        return assign1;
    }

    public void setAssign1(String assign1) {
        this.assign1 = assign1;
    }

    public String getAssign2() {
        return assign2;
    }

    public void setAssign2(String assign2) {
        this.assign2 = assign2;
    }

    public String getAssign3() {
        return assign3;
    }

    public void setAssign3(String assign3) {
        this.assign3 = assign3;
    }

    public String getAssignstate1() {
        return assignstate1;
    }

    public void setAssignstate1(String assignstate1) {
        this.assignstate1 = assignstate1;
    }

    public String getAssignstate2() {
        return assignstate2;
    }

    public void setAssignstate2(String assignstate2) {
        this.assignstate2 = assignstate2;
    }

    public String getAssignstate3() {
        return assignstate3;
    }

    public void setAssignstate3(String assignstate3) {
        this.assignstate3 = assignstate3;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTasktime() { return tasktime; }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    public void setRealtime(String realtime) {
        this.realtime = realtime;
    }

    public String getRealtime() {
        return realtime;
    }

    public String getActive() {
        return active;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public String getMagic() {
        return magic;
    }

    public String getMentalHealth() {
        return mentalHealth;
    }

    public String getPhysicalHealth() {
        return physicalHealth;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getStrength() {
        return strength;
    }

    public String getWealth() {
        return wealth;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setMentalHealth(String mentalHealth) {
        this.mentalHealth = mentalHealth;
    }

    public void setPhysicalHealth(String physicalHealth) {
        this.physicalHealth = physicalHealth;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public String getDoing() {
        return doing;
    }

    public void setDoing(String doing) {
        this.doing = doing;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public void setOtherMessage(String otherMessage) {
        this.otherMessage = otherMessage;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }
}
