# lvl_start: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/spark.png 1 0 1500 0 0 0 0 1 6 1 1 1 1 1 1 1 0
quad Particles/flake.png 1 300 1500 0 0 0 0 0.5 4 0.5 0.8 1 1 0.5 0.8 1 0
