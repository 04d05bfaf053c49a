#!/usr/bin/env python3
"""Stand-in for the app's own web service, which can't be had here.

It keeps, in memory, the users (one id per Google account), each user's data per app (the
"publicidad" flag, "SI" for every new user: nothing here ever marks a user as paid), their history
of actions, and serves the catalogue of the maker's apps from apps.json beside this file.
Run: python3 stubs/servicio_web.py [port]   (127.0.0.1, port 8089 by default)

POST, JSON body -> JSON answer:
  /usuario        id_google, nombre, mail     -> {"id_user"}  (the same id on every later sign-in)
  /datos          id_user, app                -> {"publicidad"}  (an unknown user is added)
  /historial      id_user, app, accion, detalle, valor
  /eliminarDatos  id_user, app                (that app's data and history)
  /eliminarCuenta id_user                     (the user and all their data)
GET /apps -> the catalogue; GET /usuario?id_user=X -> what is kept of that user ({} if nothing).
"""
import itertools
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

APPS = json.loads((Path(__file__).parent / 'apps.json').read_text(encoding='utf-8'))
usuarios = {}       # id_user -> {"id_google", "nombre", "mail", "datos": {app: {...}}, "historial": [...]}
por_google = {}     # id_google -> id_user
nuevos = itertools.count(1)
candado = threading.Lock()


def usuario(id_user):
    return usuarios.setdefault(id_user, {'datos': {}, 'historial': []})


def alta(d):
    id_user = por_google.get(d['id_google'])
    if id_user is None:
        id_user = por_google[d['id_google']] = 'U%d' % next(nuevos)
    usuario(id_user).update(id_google=d['id_google'], nombre=d['nombre'], mail=d['mail'])
    return {'id_user': id_user}


def datos(d):
    return usuario(d['id_user'])['datos'].setdefault(d['app'], {'publicidad': 'SI'})


def historial(d):
    usuario(d['id_user'])['historial'].append({k: d[k] for k in ('app', 'accion', 'detalle', 'valor')})
    return {'ok': True}


def eliminar_datos(d):
    u = usuario(d['id_user'])
    u['datos'].pop(d['app'], None)
    u['historial'] = [h for h in u['historial'] if h['app'] != d['app']]
    return {'ok': True}


def eliminar_cuenta(d):
    u = usuarios.pop(d['id_user'], {})
    por_google.pop(u.get('id_google'), None)
    return {'ok': True}


POST = {'/usuario': alta, '/datos': datos, '/historial': historial,
        '/eliminarDatos': eliminar_datos, '/eliminarCuenta': eliminar_cuenta}


class Servicio(BaseHTTPRequestHandler):
    def responder(self, cuerpo, estado=200):
        texto = json.dumps(cuerpo).encode()
        self.send_response(estado)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(texto)))
        self.end_headers()
        self.wfile.write(texto)

    def do_POST(self):
        accion = POST.get(self.path)
        largo = int(self.headers.get('Content-Length') or 0)
        try:
            d = json.loads(self.rfile.read(largo) or b'{}')
            if accion is None:
                return self.responder({'error': 'no existe ' + self.path}, 404)
            with candado:
                self.responder(accion(d))
        except (KeyError, ValueError) as e:
            self.responder({'error': 'petición no válida: %s' % e}, 400)

    def do_GET(self):
        partes = urlsplit(self.path)
        if partes.path == '/apps':
            return self.responder(APPS)
        if partes.path == '/usuario':
            id_user = parse_qs(partes.query).get('id_user', [''])[0]
            with candado:
                return self.responder(usuarios.get(id_user, {}))
        self.responder({'error': 'no existe ' + self.path}, 404)


if __name__ == '__main__':
    puerto = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    ThreadingHTTPServer(('127.0.0.1', puerto), Servicio).serve_forever()
