#!/usr/bin/env python3
"""Stand-in for the product's backend, which can't be had.

It serves every endpoint that com.dortazo.core.net.Api calls, with the same paths and JSON
fields, from state kept in memory and seeded from seed.json beside it. Answers are computed
from that state; nothing persists after it stops.

Start:   python3 stubs/backend.py --port 8765        (listens on 127.0.0.1)
Point the app at it with -Dfade.api=http://127.0.0.1:8765

Sign-in: the seed's barbers have access codes (POST /barbers/login {"code"}).
For the web sign-in handoff, ask for a one-time code:
    curl -s -XPOST localhost:8765/dev/handoff -d '{"barber_code": "DANA-4821"}'
    -> {"code": "...", "link": "https://app.example/barber/handoff?code=..."}
POST /auth/handoff/exchange {"code"} or /auth/handoff/redeem {"token"} takes it once.

A job's status moves one step at a time along ORDER; an order checks and takes stock.
"""
import argparse
import datetime as dt
import json
import os
import re
import secrets
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ORDER = ["confirmed", "en_route", "in_progress", "done"]
LOCK = threading.Lock()
S = {}  # the state


class Fail(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code, self.message = code, message


def load(path):
    seed = json.load(open(path, encoding="utf-8"))
    today = dt.datetime.now().astimezone().replace(second=0, microsecond=0)
    fees = {b["id"]: b["travel_fee_agorot"] for b in seed["barbers"]}
    for j in seed["jobs"]:
        j.setdefault("travel_fee_agorot", fees[j["barber"]])
        h, m = map(int, j.pop("time").split(":"))
        day = today + dt.timedelta(days=j.pop("day"))
        j["starts_at"] = day.replace(hour=h, minute=m).isoformat()
    for o in seed["orders"]:
        o["created_at"] = (today - dt.timedelta(days=o.pop("days_ago"))).isoformat()
        o["total_agorot"] = sum(price(i["product_id"], seed) * i["quantity"] for i in o["items"])
    S.clear()
    S.update(seed, barbers={b["id"]: b for b in seed["barbers"]}, tokens={}, handoffs={}, uploads={}, n=100)


def price(pid, state=S):
    return next(p["price_agorot"] for p in state["products"] if p["id"] == pid)


def next_id(prefix):
    S["n"] += 1
    return f"{prefix}{S['n']}"


def barber_json(b):
    keys = ("id", "name", "city", "travel_fee_agorot", "rating", "reviews_count", "accepting")
    return {k: b[k] for k in keys}


def onboarding_json(b):
    steps = {
        "phone": bool(b["phone"]),
        "services": bool(b["services"]),
        "profile": bool(b["name"] and b["city"]),
        "work": bool(b["photos"]),
        "payout": b["payout"] is not None,
    }
    return {
        "complete": b["live"], "accepting": b["accepting"],
        "can_finish": steps["services"] and steps["profile"],
        "steps": steps, "travel_fee_agorot": b["travel_fee_agorot"],
        "profile": {"name": b["name"], "city": b["city"], "bio": b["bio"],
                    "header_url": b["header_url"], "photos": len(b["photos"])},
    }


def served_json(b):
    return {"base": b["city"], "available": S["cities"], "cities": [{"city": c} for c in b["served_cities"]]}


def job_of(b, jid):
    job = next((j for j in S["jobs"] if j["id"] == jid and j["barber"] == b["id"]), None)
    if job is None:
        raise Fail(404, "No such job.")
    return job


def issue_token(b):
    token = "tok_" + secrets.token_urlsafe(16)
    S["tokens"][token] = b["id"]
    return token


def take_handoff(code):
    bid = S["handoffs"].pop(code or "", None)
    if bid not in S["barbers"]:
        raise Fail(410, "This sign-in link has expired. Sign in again.")
    return {"token": issue_token(S["barbers"][bid]), "role": "barber"}


# ── Handlers: (method, path pattern, needs sign-in) -> fn(barber, body, query, *groups) ──

def login(_, body, q):
    code = (body.get("code") or "").strip().upper()
    b = next((b for b in S["barbers"].values() if b["code"] == code), None)
    if b is None:
        raise Fail(401, "That code didn't work. Check it and try again.")
    return {"token": issue_token(b), "barber": barber_json(b)}


def dev_handoff(_, body, q):
    code = (body.get("barber_code") or "").strip().upper()
    b = next((b for b in S["barbers"].values() if b["code"] == code), None)
    if b is None:
        raise Fail(404, "No barber has that access code.")
    one = secrets.token_urlsafe(12)
    S["handoffs"][one] = b["id"]
    return {"code": one, "link": f"https://app.example/barber/handoff?code={one}"}


def delete_account(b, body, q):
    del S["barbers"][b["id"]]
    S["tokens"] = {t: i for t, i in S["tokens"].items() if i != b["id"]}
    return {"ok": True}


def release(b, body, q):
    if not onboarding_json(b)["can_finish"]:
        raise Fail(409, "Add a service, your name and your city first.")
    b["live"] = True
    return onboarding_json(b)


def add_service(b, body, q):
    name, cost = (body.get("name") or "").strip(), body.get("price_agorot") or 0
    if not name or cost <= 0:
        raise Fail(400, "A service needs a name and a price.")
    b["services"].append({"id": next_id("s"), "name": name, "price_agorot": cost,
                          "duration_min": body.get("duration_min") or 30})
    return {"ok": True}


def delete_in(key, what):
    def handler(b, body, q, item_id):
        if not any(x["id"] == item_id for x in b[key]):
            raise Fail(404, f"No such {what}.")
        b[key] = [x for x in b[key] if x["id"] != item_id]
        return {"ok": True}
    return handler


def patch_profile(b, body, q):
    for k in ("name", "city", "bio", "header_url"):
        if body.get(k) is not None:
            b[k] = body[k].strip() if k in ("name", "city") else body[k]
    return {"ok": True}


def upload(b, body, q):
    key = next_id("u")
    S["uploads"][key] = body
    return {"url": f"{S['self']}/uploads/{key}.jpg"}


def attach(b, body, q):
    if not body.get("url"):
        raise Fail(400, "No photo to add.")
    photo = {"id": next_id("p"), "url": body["url"]}
    b["photos"].append(photo)
    return {"photo": photo}


def payout(b, body, q):
    d = dict(body.get("details") or body)
    method = body.get("method")
    if method == "bank":
        if not all((d.get(k) or "").strip() for k in ("bank_name", "branch", "account", "account_name")):
            raise Fail(400, "Bank, branch, account and the name on it are all needed.")
    elif method in ("paypal", "email"):
        if "@" not in (d.get("email") or ""):
            raise Fail(400, "That e-mail address doesn't look right.")
    else:
        raise Fail(400, "Choose how to get paid.")
    if body.get("phone"):
        b["phone"] = body["phone"]
    d.pop("phone", None)
    b["payout"] = dict(d, method=method)
    return {"ok": True}


def phone(b, body, q):
    if not (body.get("phone") or "").strip():
        raise Fail(400, "Enter a phone number.")
    b["phone"] = body["phone"].strip()
    return {"ok": True}


def accepting(b, body, q):
    on = bool(body.get("accepting"))
    if on and not b["live"]:
        raise Fail(409, "Finish joining before going online.")
    b["accepting"] = on
    return {"ok": True}


def day(b, body, q):
    date = q.get("date") or dt.date.today().isoformat()
    jobs = sorted((j for j in S["jobs"] if j["barber"] == b["id"] and j["starts_at"][:10] == date),
                  key=lambda j: j["starts_at"])
    return {"bookings": [{k: v for k, v in j.items() if k not in ("barber", "position")} for j in jobs]}


def advance(b, body, q, jid):
    job, want = job_of(b, jid), body.get("status")
    if job["status"] not in ORDER[:-1]:
        raise Fail(409, f"This job is {job['status'].replace('_', ' ')}; it can't move on.")
    nxt = ORDER[ORDER.index(job["status"]) + 1]
    if want != nxt:
        raise Fail(409, f"A job that is {job['status'].replace('_', ' ')} can only move to {nxt.replace('_', ' ')}.")
    job["status"] = nxt
    return {"ok": True}


def position(b, body, q, jid):
    job = job_of(b, jid)
    if job["status"] != "en_route":
        raise Fail(409, "Position is shared only while on the way.")
    if not isinstance(body.get("lat"), (int, float)) or not isinstance(body.get("lng"), (int, float)):
        raise Fail(400, "lat and lng are needed.")
    job["position"] = {"lat": body["lat"], "lng": body["lng"], "accuracy": body.get("accuracy"),
                       "at": dt.datetime.now().astimezone().isoformat()}
    return {"ok": True}


def earnings(b, body, q):
    n = max(1, min(366, int(q.get("days") or 7)))
    today = dt.date.today()
    days = []
    for i in range(n - 1, -1, -1):
        d = (today - dt.timedelta(days=i)).isoformat()
        done = [j for j in S["jobs"] if j["barber"] == b["id"] and j["status"] == "done" and j["starts_at"][:10] == d]
        days.append({"date": d, "count": len(done),
                     "earned_agorot": sum(j.get("price_agorot", 0) + j.get("travel_fee_agorot", 0) for j in done)})
    return {"days": days}


def save_cities(b, body, q):
    chosen = list(dict.fromkeys(body.get("cities") or []))
    unknown = [c for c in chosen if c not in S["cities"]]
    if unknown:
        raise Fail(400, f"Not a city we serve: {', '.join(unknown)}")
    b["served_cities"] = chosen
    return served_json(b)


def products(b, body, q):
    cats = list(dict.fromkeys(p["category"] for p in S["products"]))
    return {"products": S["products"], "categories": cats}


def orders(b, body, q):
    mine = [o for o in S["orders"] if o["barber"] == b["id"]]
    return {"orders": [{k: v for k, v in o.items() if k != "barber"} for o in reversed(mine)]}


def place_order(b, body, q):
    want = {}
    for line in body.get("items") or []:
        if line.get("quantity", 0) <= 0:
            raise Fail(400, "Quantities must be at least 1.")
        want[line.get("product_id")] = want.get(line.get("product_id"), 0) + line["quantity"]
    if not want:
        raise Fail(400, "The basket is empty.")
    by_id = {p["id"]: p for p in S["products"]}
    for pid, qty in want.items():
        p = by_id.get(pid)
        if p is None:
            raise Fail(404, "A product in the basket is no longer sold.")
        if p.get("stock") is not None and qty > p["stock"]:
            raise Fail(409, f"Only {p['stock']} left of {p['name']}.")
    for pid, qty in want.items():
        if by_id[pid].get("stock") is not None:
            by_id[pid]["stock"] -= qty
    address = body.get("address") or ", ".join(x for x in (body.get("street"), body.get("city")) if x) or None
    order = {"id": next_id("o"), "order_no": len(S["orders"]) + 1, "barber": b["id"], "status": "placed",
             "total_agorot": sum(by_id[pid]["price_agorot"] * qty for pid, qty in want.items()),
             "created_at": dt.datetime.now().astimezone().isoformat(), "address": address,
             "items": [{"product_id": pid, "quantity": qty} for pid, qty in want.items()]}
    S["orders"].append(order)
    return {k: v for k, v in order.items() if k != "barber"}


ROUTES = [
    ("POST", r"/barbers/login", False, login),
    ("POST", r"/dev/handoff", False, dev_handoff),
    ("POST", r"/auth/handoff/exchange", False, lambda _, body, q: take_handoff(body.get("code"))),
    ("POST", r"/auth/handoff/redeem", False, lambda _, body, q: take_handoff(body.get("token"))),
    ("GET", r"/barbers/me", True, lambda b, body, q: barber_json(b)),
    ("DELETE", r"/me", True, delete_account),
    ("POST", r"/me/phone", True, phone),
    ("GET", r"/barbers/onboarding", True, lambda b, body, q: onboarding_json(b)),
    ("POST", r"/barbers/onboarding/release", True, release),
    ("POST", r"/barbers/onboarding/payout", True, payout),
    ("GET", r"/barbers/services", True, lambda b, body, q: {"services": b["services"]}),
    ("POST", r"/barbers/services", True, add_service),
    ("DELETE", r"/barbers/services/([^/]+)", True, delete_in("services", "service")),
    ("PATCH", r"/barbers/profile", True, patch_profile),
    ("GET", r"/barbers/photos", True, lambda b, body, q: {"photos": b["photos"]}),
    ("POST", r"/barbers/photos/upload", True, upload),
    ("POST", r"/barbers/photos", True, attach),
    ("DELETE", r"/barbers/photos/([^/]+)", True, delete_in("photos", "photo")),
    ("GET", r"/cities", False, lambda _, body, q: {"cities": S["cities"]}),
    ("GET", r"/geo", False, lambda _, body, q: {"city": S["geo_city"]}),
    ("POST", r"/barbers/accepting", True, accepting),
    ("GET", r"/barbers/day", True, day),
    ("POST", r"/barbers/jobs/([^/]+)/status", True, advance),
    ("POST", r"/barbers/jobs/([^/]+)/position", True, position),
    ("GET", r"/barbers/earnings", True, earnings),
    ("GET", r"/barbers/cities", True, lambda b, body, q: served_json(b)),
    ("PUT", r"/barbers/cities", True, save_cities),
    ("GET", r"/store/products", True, products),
    ("GET", r"/store/orders", True, orders),
    ("POST", r"/store/orders", True, place_order),
]


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        m = re.fullmatch(r"/uploads/([^/]+)\.jpg", url.path)
        if self.command == "GET" and m and m.group(1) in S["uploads"]:
            return self.reply(200, S["uploads"][m.group(1)], "image/jpeg")
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            for method, pattern, signed, fn in ROUTES:
                m = re.fullmatch(pattern, url.path)
                if m and method == self.command:
                    break
            else:
                raise Fail(404, "Not found.")
            with LOCK:
                S["self"] = f"http://{self.headers.get('Host')}"
                barber = self.signed_in() if signed else None
                if self.headers.get("Content-Type", "").startswith("image/"):
                    body = raw
                else:
                    try:
                        body = json.loads(raw or b"{}")
                    except ValueError:
                        raise Fail(400, "The request isn't valid JSON.")
                out = fn(barber, body, query, *m.groups())
            self.reply(200, json.dumps(out, ensure_ascii=False).encode())
        except Fail as f:
            self.reply(f.code, json.dumps({"error": f.message}).encode())

    def signed_in(self):
        auth = self.headers.get("Authorization", "")
        bid = S["tokens"].get(auth[7:]) if auth.startswith("Bearer ") else None
        if bid not in S["barbers"]:
            raise Fail(401, "Please sign in again.")
        return S["barbers"][bid]

    def reply(self, code, data, kind="application/json; charset=utf-8"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = handle_any


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--seed", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"))
    args = ap.parse_args()
    load(args.seed)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"backend stand-in on http://127.0.0.1:{args.port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
