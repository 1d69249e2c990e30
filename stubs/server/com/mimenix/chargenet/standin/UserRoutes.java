/*
 * Stand-in for the ChargeNet identity service (LoginController.asmx, UserController.asmx,
 * ConfigurationHandler.asmx): the routes RestStandIn answers for accounts, login, activation,
 * profile, balance, RFID, devices and payment cards.
 */
package com.mimenix.chargenet.standin;

import com.google.gson.JsonObject;

import com.mimenix.chargenet.standin.RestStandIn.Refused;

import java.util.Map;
import java.util.function.Function;

import static com.mimenix.chargenet.standin.RestStandIn.checkToken;
import static com.mimenix.chargenet.standin.RestStandIn.fail;
import static com.mimenix.chargenet.standin.RestStandIn.ok;
import static com.mimenix.chargenet.standin.RestStandIn.need;
import static com.mimenix.chargenet.standin.RestStandIn.p;
import static com.mimenix.chargenet.standin.RestStandIn.self;
import static com.mimenix.chargenet.standin.RestStandIn.user;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(RestStandIn rest) {
        Backend db = rest.db;
        Map<String, Function<Map<String, String>, Map<String, Object>>> r = rest.routes;

        r.put("/LoginController.asmx/CheckLoginPOSTJSON", p -> {
            String mode = p(p, "loginMode");
            need(mode.isEmpty() || mode.equalsIgnoreCase("normal"), 1,
                    "Sign-in with " + mode + " cannot be verified by this server.");
            checkToken(p, p(p, "UserName") + p(p, "Password"));
            Backend.Account a = db.byName(p(p, "UserName"));
            need(a != null && a.password.equals(p(p, "Password")), 1, "The user name or password is not correct.");
            Map<String, Object> m;
            if (!a.active) {
                m = fail(19, "Your account is not activated. Enter the PIN sent to " + a.email + ".");
            } else {
                String[] session = db.login(a);
                m = ok("Logged in", "loginID", session[1], "token", session[0]);
            }
            m.put("userID", a.userID);
            m.put("userName", a.userName);
            m.put("userRFID", a.rfid);
            return m;
        });
        r.put("/LoginController.asmx/LogOut", p -> {
            need(db.logout(p(p, "token"), p(p, "loginID")), 2, "Your session has already ended.");
            return ok("Logged out");
        });
        r.put("/UserController.asmx/AddCustomerJSON", p -> {
            String userName = p(p, "userName").trim(), email = p(p, "email").trim();
            checkToken(p, p(p, "userName") + p(p, "password"));
            need(!userName.isEmpty() && !p(p, "password").isEmpty() && !email.isEmpty(), 1,
                    "User name, password and email are required.");
            need(!taken(db, userName), 1, "This user name is already taken.");
            need(db.byEmail(email) == null, 1, "An account with this email already exists.");
            rfidFree(db, null, p(p, "rfid").trim());
            Backend.Account a = db.create(userName, p(p, "password"), email);
            profile(a, p);
            a.picURL = p(p, "profilePicUrl");
            a.rfid = p(p, "rfid").trim();
            db.mail(a, "Activate your account", "Hello " + a.userName + ", your activation PIN is " + a.pin + ".", a.pin);
            return ok(a.userID);
        });
        r.put("/UserController.asmx/ActivateUser", p -> {
            Backend.Account a = db.accounts.get(p(p, "userID"));
            need(a != null, 1, "No account was found.");
            checkToken(p, p(p, "pin"));
            if (a.active) {
                return ok("Your account is already active.");
            }
            need(p(p, "pin").equals(a.pin), 1, "The PIN is not correct.");
            a.active = true;
            a.pin = null;
            return ok("Your account is now active.");
        });
        r.put("/UserController.asmx/ResendActivationEmail", p -> {
            Backend.Account a = db.accounts.get(p(p, "userID"));
            if (a == null && !p(p, "userName").isEmpty()) {
                a = db.byName(p(p, "userName"));
            }
            need(a != null, 1, "No account was found.");
            need(!a.active, 1, "This account is already active.");
            db.mail(a, "Activate your account", "Hello " + a.userName + ", your activation PIN is " + a.pin + ".", a.pin);
            return ok("The activation PIN has been sent to " + a.email + ".");
        });
        r.put("/UserController.asmx/SendResetPasswordEmail", p -> {
            checkToken(p, p(p, "userName"));
            Backend.Account a = db.byName(p(p, "userName"));
            need(a != null, 1, "No account was found for this user name.");
            a.password = Backend.newSecret();
            db.mail(a, "Your new password", "Hello " + a.userName + ", your new password is " + a.password + ".", a.password);
            return ok("A new password has been sent to " + a.email + ".");
        });
        r.put("/UserController.asmx/CheckUserNameJSON", p -> {
            String userName = p(p, "userName").trim();
            need(!userName.isEmpty(), 1, "Enter a user name.");
            need(!taken(db, userName), 1, "This user name is already taken.");
            return ok("Available");
        });
        r.put("/UserController.asmx/DoesEmailExist", p -> {
            checkToken(p, p(p, "email"));
            return ok(db.byEmail(p(p, "email").trim()) != null ? "true" : "false");
        });
        r.put("/UserController.asmx/IsDuplicateEmail", p -> {
            Backend.Account a = self(db, p), other = db.byEmail(p(p, "email").trim());
            return ok(other != null && other != a ? "True" : "False");
        });
        r.put("/UserController.asmx/GetCustomerJSON", p -> {
            Backend.Account a = user(db, p);
            need(a.userName.equalsIgnoreCase(p(p, "userName")), 3, "This request is not allowed for this account.");
            return ok("", "username", a.userName, "email", a.email, "mobile", a.mobile, "address", a.address,
                    "userRFID", a.rfid, "country", a.country, "first_name", a.firstName, "last_name", a.lastName,
                    "gender", a.gender, "no_of_cards", String.valueOf(a.cards.size()), "title", a.title,
                    "organization_name", a.organizationName, "telephone", a.telephone,
                    "organization_address", a.organizationAddress, "profile_pic_url", a.picURL);
        });
        r.put("/UserController.asmx/UpdateCustomerJSON", p -> {
            Backend.Account a = self(db, p), other = db.byEmail(p(p, "email").trim());
            need(other == null || other == a, 1, "This email is used by another account.");
            rfidFree(db, a, p(p, "rfid").trim());
            if (!p(p, "password").isEmpty()) {
                a.password = p(p, "password");
            }
            if (!p(p, "email").trim().isEmpty()) {
                a.email = p(p, "email").trim();
            }
            profile(a, p);
            a.picURL = p(p, "picURL");
            a.rfid = p(p, "rfid").trim();
            return ok("Your profile has been saved.");
        });
        r.put("/UserController.asmx/GetBalance", p -> ok(Backend.money(db.balance(self(db, p).userID))));
        r.put("/UserController.asmx/AddDeviceByUserID", p -> {
            Backend.Account a = self(db, p);
            need(!p(p, "deviceID").isEmpty(), 1, "No device was given.");
            a.devices.put(p(p, "deviceID"), p(p, "deviceType"));
            return ok("Device registered");
        });
        r.put("/UserController.asmx/AddRFIDByUserID", p -> {
            Backend.Account a = self(db, p);
            String rfid = p(p, "rfid").trim();
            need(!rfid.isEmpty(), 1, "Enter the card number.");
            rfidFree(db, a, rfid);
            a.rfid = rfid;
            return ok("Card registered");
        });
        r.put("/UserController.asmx/GetGenieCardsByUserID", p -> ok("", "cards", self(db, p).cards));
        r.put("/UserController.asmx/DeleteCardByCardID", p -> {
            Backend.Account a = user(db, p);
            JsonObject card = card(a, p(p, "cardID"));
            a.cards.remove(card);
            if (card.get("is_default").getAsBoolean() && !a.cards.isEmpty()) {
                a.cards.get(0).addProperty("is_default", true);
            }
            return ok("Card deleted");
        });
        r.put("/UserController.asmx/MakeGenieCardDefault", p -> {
            Backend.Account a = user(db, p);
            JsonObject chosen = card(a, p(p, "cardID"));
            a.cards.forEach(c -> c.addProperty("is_default", c == chosen));
            return ok("Default card changed");
        });
        // The app's MQTT connection takes no certificate; the broker address is all there is.
        r.put("/ConfigurationHandler.asmx/GetAuthenticationDataMQTTAmazon", p -> {
            user(db, p);
            return ok("", "customer_specific_endpoint", System.getProperty("chargenet.mqtt.uri", ""));
        });
    }

    private static boolean taken(Backend db, String userName) {
        return db.accounts.values().stream().anyMatch(a -> a.userName.equalsIgnoreCase(userName));
    }

    /** An RFID card number (4-20 letters/digits) not registered to another account; "" passes. */
    private static void rfidFree(Backend db, Backend.Account a, String rfid) {
        if (rfid.isEmpty()) {
            return;
        }
        need(rfid.matches("[A-Za-z0-9]{4,20}"), 24, "This card number is not valid.");
        Backend.Account owner = db.rfidOwner(rfid);
        need(owner == null || owner == a, 24, "This card is registered to another account.");
    }

    private static void profile(Backend.Account a, Map<String, String> p) {
        a.gender = p(p, "gender");
        a.title = p(p, "title");
        a.mobile = p(p, "mobile").trim();
        a.organizationAddress = p(p, "organizationAddress");
        a.organizationName = p(p, "organizationName");
        a.telephone = p(p, "telephone").trim();
        a.lastName = p(p, "lastName");
        a.firstName = p(p, "firstName");
        a.country = p(p, "country");
        a.address = p(p, "address");
    }

    private static JsonObject card(Backend.Account a, String cardID) {
        for (JsonObject c : a.cards) {
            if (c.get("id_genie_card_details").getAsString().equals(cardID)) {
                return c;
            }
        }
        throw new Refused(1, "The card was not found.");
    }
}
