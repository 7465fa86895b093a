/*
 * LitePal model of one friend row, pairing a role name with a friend name and carrying friendship,
 * message and relationship as plain strings. Every column has a getter and a setter, and rows are
 * stored and queried through LitePalSupport.
 */
package cynonia.anotherplanet.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * One friend of the role: friendmessage holds a letter from that friend, "" when there is none.
 */
public class Friend extends LitePalSupport{
    /**
     * Nothing in this class links role or friend to a Role row or stops two rows being saved for
     * the same pair.
     */
    private String role;
    private String friend;
    private String friendship;
    private String friendmessage;
    private String relationship;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getFriendship() {
        return friendship;
    }

    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }

    public String getFriendmessage() {
        return friendmessage;
    }

    public void setFriendmessage(String friendmessage) {
        this.friendmessage = friendmessage;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
