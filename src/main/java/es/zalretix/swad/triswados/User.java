/*
 * Stores a signed-in account's fields as given, parsing only the birthday, which becomes a Date or
 * null.
 */
package es.zalretix.swad.triswados;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A signed-in SWAD account, as the web service's login answers it.
 */
public class User
{
  private long id;
  private String wsKey;
  private String userID;
  private String userNickname;
  private String userSurname1;
  private String userSurname2;
  private String userFirstname;
  private String userPhoto;
  private Date userBirthday;
  private int userRole;

  /**
   * @param userBirthday yyyyMMdd; the birthday is null when it doesn't parse
   */
  public User(long id, String wsKey, String userID, String userNickname, String userSurname1,
              String userSurname2, String userFirstname, String userPhoto, String userBirthday,
              int userRole)
  {
    this.id = id;
    this.wsKey = wsKey;
    this.userID = userID;
    this.userNickname = userNickname;
    this.userSurname1 = userSurname1;
    this.userSurname2 = userSurname2;
    this.userFirstname = userFirstname;
    this.userPhoto = userPhoto;
    this.userRole = userRole;
    // The format uses the device's default time zone, so the Date is midnight of that day in that
    // zone.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
    // Non-lenient parsing rejects impossible dates instead of rolling them over: 20011301 gives
    // null rather than 1 January 2002.
    format.setLenient(false);
    try
    {
      // parse reads from the start of the string and ignores text after a valid date, so both
      // 19991231 and 19991231X give 31 December 1999.
      this.userBirthday = format.parse(userBirthday);
    }
    catch (ParseException e)
    {
      this.userBirthday = null;
    }
  }

  public long getId() { return id; }

  public String getWsKey() { return wsKey; }

  public String getUserID() { return userID; }

  public String getUserNickname() { return userNickname; }

  public String getUserSurname1() { return userSurname1; }

  public String getUserSurname2() { return userSurname2; }

  public String getUserFirstname() { return userFirstname; }

  public String getUserPhoto() { return userPhoto; }

  public Date getUserBirthday() { return userBirthday; }

  public int getUserRole() { return userRole; }
}
