package com.telmerex.user;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.PersonalizationDAO;
import com.telmerex.storage.mapper.MapperFactory;
import com.telmerex.storage.mapper.UserImpl;
import com.telmerex.web.Admin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 *         Manager class for User information.
 */
public class UserManager {

  private static Logger log = LoggerFactory.getLogger(UserManager.class);

  /**
   * Static fields are shared by all callers and reassigned on each checkUser call.
   */
  protected static Admin admin = null;

  /**
   * findUserByName relies on this having been set by checkUser first.
   */
  protected static PersonalizationDAO personalizationDAO = null;

  /**
   * Finds the user in storage, or stores it if it isn't there yet
   * 
   * @param presentationId
   * @param userId
   * @param authUserName
   * @return User
   * @throws StorageException
   */
  public static User checkUser(int presentationId, int userId, String authUserName) throws StorageException
  {
    admin = Admin.getInstance();
    log.debug("Started UserManager.checkUser");

    User user = new UserImpl();

    user.setId(userId);
    user.setPresentationId(presentationId);
    user.setLogin(authUserName);

    try
    {
      personalizationDAO = (PersonalizationDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.PERSONALIZATION);
      log.debug("UserManager.checkUser: Retrieved PersonalizationDAO instance: {}", personalizationDAO);

      User foundUser = null;

      // if the user identifies itself by name\password
      // use the login name to get the id from the userStore
      if (authUserName != null && authUserName.length() > 0)
      {
        foundUser = findUserByName(user);
        if (foundUser != null && foundUser.isValid())
        {

          return foundUser;
        }

        return null;
      }
      else
      {
        // With a positive id, the stored record is returned. If none exists, one is inserted under
        // that id, and the input object is returned.
        if (user.getId() > 0)
        {
          log.debug("UserManager.checkUser: using id for db search: {}", user.getId());
          foundUser = MapperFactory.mapUserInstance(personalizationDAO.getUserById(user.getId()));
          if (foundUser != null)
          {
            log.debug("UserManager.checkUser: found user: {}", foundUser);
            log.debug("UserManager.checkUser: using id of found record");
            return foundUser;
          }
          // insert a new record
          personalizationDAO.create(MapperFactory.mapUserInstance(user));
          if (user != null)
          {
            log.debug("UserManager.checkUser: using id of inserted record (1)");
          }
          else
          {
            user.setId(0);
            log.error("UserManager.checkUser: couldn't retrieve ID of inserted record (1)");
          }
          return user;
        }
        else
        {
          // With no positive id, the stored copy returned by create is used. Its id is reset to 0
          // when it is not valid.
          log.debug("UserManager.checkUser: trying to insert user: {}", user);
          com.telmerex.storage.User newUser = personalizationDAO.create(MapperFactory.mapUserInstance(user));
          user = MapperFactory.mapUserInstance(newUser);

          log.debug("UserManager.checkUser: inserted user: {}", user);
          if (user.isValid())
          {
            log.debug("UserManager.checkUser: using id of inserted record (2)");
          }
          else

          {
            user.setId(0);
            log.error("UserManager.checkUser: couldn't retrieve ID of inserted user (2)");
          }

        }
      }
      return user;
    }
    catch (StorageException e)
    {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Try to identify the user by name
   * 
   * @param user
   *          User to be identified from DB
   * @return The user found by name*
   */
  protected static User findUserByName(User user) throws StorageException
  {
    User foundUser;
    log.debug("UserManager.checkUser: using authUserName!");
    // The lookup order is name first, then id.
    foundUser = MapperFactory.mapUserInstance(personalizationDAO.findUserByNameAndPresentationId(user
            .getLogin(), user.getPresentationId()));
    if (foundUser != null)
    {

      log.debug("UserManager.checkUser: using id of found login name: {}", foundUser.toString());
      return foundUser;
    }

    if (user.getId() > 0)
    {
      foundUser = MapperFactory.mapUserInstance(personalizationDAO.getUserById(user.getId()));
      if (foundUser != null)
      {
        // A record under this id without a login gets this name attached, instead of a new record
        // being created.
        if (foundUser.getLogin() == null || foundUser.getLogin().length() == 0)
        {
          foundUser.setLogin(user.getLogin());
          personalizationDAO.update(MapperFactory.mapUserInstance(foundUser));
          log.debug("UserManager.checkUser: using id of updated record (with name)");
          return foundUser;
        }

        // The record under this id already has a login, so a separate record is created for this
        // name, under the next free id.
        user.setId(0);
        user = MapperFactory.mapUserInstance(personalizationDAO.create(MapperFactory.mapUserInstance(user)));
        if (user.isValid())
        {

          log.debug("UserManager.checkUser: using id of insert record (with name, 1)");

        }
        else
        {
          log.error("UserManager.checkUser: couldn't retrieve ID of inserted user (user by name, 1)");
        }
        return user;
      }
      // No record under this id yet: store one under it, with this name
      personalizationDAO.create(MapperFactory.mapUserInstance(user));
      return user;
    }
    else
    {
      // insert a new record, and take the id it was stored under
      user = MapperFactory.mapUserInstance(personalizationDAO.create(MapperFactory.mapUserInstance(user)));
      log.debug("UserManager.checkUser: using id of insert record (with name, 1)");
      return user;
    }
  }
}
