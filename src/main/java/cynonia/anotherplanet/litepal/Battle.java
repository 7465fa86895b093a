/*
 * Plain holder for battle settings stored as text: fourteen bullet values in a/b pairs numbered 1
 * to 7, a role position split into X and Y, six shot values numbered 0 to 5, and one shot speed.
 * Every field is a String with a matching getter and setter and no conversion or checks. Callers
 * parse any numbers themselves and get null for anything never set. Unlike Role, it does not
 * extend LitePalSupport, so it has no persistence of its own.
 */
package cynonia.anotherplanet.litepal;

public class Battle{
    /**
     * Each bullet number n has an a field and a b field. The code treats them only as two separate
     * strings and never links them.
     */
    private String bullet1a;
    private String bullet1b;
    private String bullet2a;
    private String bullet2b;
    private String bullet3a;
    private String bullet3b;
    private String bullet4a;
    private String bullet4b;
    private String bullet5a;
    private String bullet5b;
    private String bullet6a;
    private String bullet6b;
    private String bullet7a;
    private String bullet7b;
    /**
     * X and Y are stored separately as strings. Nothing keeps them in step, so setting one leaves
     * the other unchanged.
     */
    private String roleX;
    private String roleY;
    /**
     * Numbering starts at 0 here, while the bullets start at 1.
     */
    private String shot0;
    private String shot1;
    private String shot2;
    private String shot3;
    private String shot4;
    private String shot5;
    /**
     * A single value stored next to the six shots, not one per shot.
     */
    private String shotspeed;

    /**
     * Accessors are grouped as role, then every a bullet, then every b bullet, then shot speed and
     * shots, which differs from the field order above.
     */
    public String getRoleX() {
        return roleX;
    }

    public void setRoleX(String roleX) {
        this.roleX = roleX;
    }

    public String getRoleY() {
        return roleY;
    }

    public void setRoleY(String roleY) {
        this.roleY = roleY;
    }

    /**
     * Returns the stored text as is; it is null until setBullet1a runs.
     */
    public String getBullet1a() {
        return bullet1a;
    }

    public void setBullet1a(String bullet1a) {
        this.bullet1a = bullet1a;
    }

    public String getBullet2a() {
        return bullet2a;
    }

    public void setBullet2a(String bullet2a) {
        this.bullet2a = bullet2a;
    }

    public String getBullet3a() {
        return bullet3a;
    }

    public void setBullet3a(String bullet3a) {
        this.bullet3a = bullet3a;
    }

    public String getBullet4a() {
        return bullet4a;
    }

    public void setBullet4a(String bullet4a) {
        this.bullet4a = bullet4a;
    }

    public String getBullet5a() {
        return bullet5a;
    }

    public void setBullet5a(String bullet5a) {
        this.bullet5a = bullet5a;
    }

    public String getBullet6a() {
        return bullet6a;
    }

    public void setBullet6a(String bullet6a) {
        this.bullet6a = bullet6a;
    }

    public String getBullet7a() {
        return bullet7a;
    }

    public void setBullet7a(String bullet7a) {
        this.bullet7a = bullet7a;
    }

    /**
     * The b accessors mirror the a ones above, one pair per bullet number.
     */
    public String getBullet1b() {
        return bullet1b;
    }

    public void setBullet1b(String bullet1b) {
        this.bullet1b = bullet1b;
    }

    public String getBullet2b() {
        return bullet2b;
    }

    public void setBullet2b(String bullet2b) {
        this.bullet2b = bullet2b;
    }

    public String getBullet3b() {
        return bullet3b;
    }

    public void setBullet3b(String bullet3b) {
        this.bullet3b = bullet3b;
    }

    public String getBullet4b() {
        return bullet4b;
    }

    public void setBullet4b(String bullet4b) {
        this.bullet4b = bullet4b;
    }

    public String getBullet5b() {
        return bullet5b;
    }

    public void setBullet5b(String bullet5b) {
        this.bullet5b = bullet5b;
    }

    public String getBullet6b() {
        return bullet6b;
    }

    public void setBullet6b(String bullet6b) {
        this.bullet6b = bullet6b;
    }

    public String getBullet7b() {
        return bullet7b;
    }

    public void setBullet7b(String bullet7b) {
        this.bullet7b = bullet7b;
    }

    public String getShotspeed() {
        return shotspeed;
    }

    public void setShotspeed(String shotspeed) {
        this.shotspeed = shotspeed;
    }

    /**
     * shot0 to shot5 are read and written one at a time. There is no indexed access, so code that
     * loops over shots has to name each accessor.
     */
    public String getShot0() {
        return shot0;
    }

    public void setShot0(String shot0) {
        this.shot0 = shot0;
    }

    public String getShot1() {
        return shot1;
    }

    public void setShot1(String shot1) {
        this.shot1 = shot1;
    }

    public String getShot2() {
        return shot2;
    }

    public void setShot2(String shot2) {
        this.shot2 = shot2;
    }

    public String getShot3() {
        return shot3;
    }

    public void setShot3(String shot3) {
        this.shot3 = shot3;
    }

    public String getShot4() {
        return shot4;
    }

    public void setShot4(String shot4) {
        this.shot4 = shot4;
    }

    public String getShot5() {
        return shot5;
    }

    public void setShot5(String shot5) {
        this.shot5 = shot5;
    }
}
